/*
 * Stand-in for Unity Ads (Unity's ad service can't be had here): it initialises for any game id,
 * loads a placement at once unless it was given none, and plays an ad through at once, calling the
 * listener in a real network's order (show start, show complete). Each step is printed on one line.
 */
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UnityAds {

    public enum UnityAdsInitializationError {
        INVALID_ARGUMENT
    }

    public enum UnityAdsLoadError {
        INVALID_ARGUMENT
    }

    public enum UnityAdsShowError {
    }

    public enum UnityAdsShowCompletionState {
        COMPLETED
    }

    public static void initialize(Context context, final String gameId, boolean testMode, final IUnityAdsInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            System.out.println("Unity Ads initialize gameId=" + gameId + " testMode=" + testMode);
            if (gameId == null || gameId.isEmpty()) {
                listener.onInitializationFailed(UnityAdsInitializationError.INVALID_ARGUMENT, "no game id");
            } else {
                listener.onInitializationComplete();
            }
        });
    }

    public static void load(final String placementId, final IUnityAdsLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (placementId == null || placementId.isEmpty()) {
                System.out.println("Unity Ads load \"" + placementId + "\": failed, no placement id");
                listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.INVALID_ARGUMENT, "placement id not given");
                return;
            }
            System.out.println("Unity Ads load " + placementId + ": loaded");
            listener.onUnityAdsAdLoaded(placementId);
        });
    }

    public static void show(Activity activity, final String placementId, UnityAdsShowOptions options, final IUnityAdsShowListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            System.out.println("Unity Ads show " + placementId + ": played through");
            listener.onUnityAdsShowStart(placementId);
            listener.onUnityAdsShowComplete(placementId, UnityAdsShowCompletionState.COMPLETED);
        });
    }
}

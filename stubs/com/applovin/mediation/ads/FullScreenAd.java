/*
 * Part of the stand-in for the AppLovin MAX SDK (com.applovin.mediation.ads): a full-screen ad of
 * one ad unit. An ad unit id is 16 hexadecimal digits; another id never loads. A loaded ad shows
 * for PLAY_MILLIS (a video played to the end), then hides; each ad shows once, then loads again.
 */
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

abstract class FullScreenAd {

    static final long PLAY_MILLIS = 5000;

    private final String adUnitId;
    private MaxAdListener listener;
    private MaxAd loaded;

    FullScreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    void listener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        post(0, () -> {
            if (adUnitId.matches("[0-9a-fA-F]{16}")) {
                loaded = new MaxAd(adUnitId);
                listener.onAdLoaded(loaded);
            } else {
                listener.onAdLoadFailed(adUnitId, new MaxError("no ad unit " + adUnitId));
            }
        });
    }

    public boolean isReady() {
        return loaded != null;
    }

    public void showAd() {
        final MaxAd ad = loaded;
        loaded = null;
        if (ad == null) {
            post(0, () -> listener.onAdDisplayFailed(new MaxAd(adUnitId), new MaxError("ad not ready")));
            return;
        }
        post(0, () -> listener.onAdDisplayed(ad));
        post(PLAY_MILLIS, () -> {
            played(listener, ad);
            listener.onAdHidden(ad);
        });
    }

    /** What the ad tells between being shown and hidden, once it played to the end. */
    abstract void played(MaxAdListener listener, MaxAd ad);

    private static void post(long delay, Runnable r) {
        new Handler(Looper.getMainLooper()).postDelayed(r, delay);
    }
}

/*
 * Stand-in for TopOn's rewarded video (TopOn's ad service can't be had here): an ad loads at once,
 * unless it was given no placement id, and plays through at once, calling the listener in a real
 * network's order (play start, play end, reward, closed). Each step is printed on one line.
 */
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

import java.util.Map;

public class ATRewardVideoAd {

    private final String placementId;
    private final Handler main = new Handler(Looper.getMainLooper());
    private Map<String, Object> localExtra;
    private ATRewardVideoExListener listener;
    private boolean ready;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        this.localExtra = localExtra;
    }

    public void setAdListener(ATRewardVideoExListener listener) {
        this.listener = listener;
    }

    public void load() {
        main.post(() -> {
            if (placementId == null || placementId.isEmpty()) {
                System.out.println("TopOn load \"" + placementId + "\": failed, no placement id");
                listener.onRewardedVideoAdFailed(new AdError("code[4001] placement id not given"));
                return;
            }
            ready = true;
            System.out.println("TopOn load " + placementId + ": loaded");
            listener.onRewardedVideoAdLoaded();
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity) {
        ready = false;
        final ATAdInfo info = new ATAdInfo(placementId, localExtra == null ? null : localExtra.get("user_custom_data"));
        main.post(() -> {
            System.out.println("TopOn show " + info + ": played through");
            listener.onRewardedVideoAdPlayStart(info);
            listener.onRewardedVideoAdPlayEnd(info);
            listener.onReward(info);
            listener.onRewardedVideoAdClosed(info);
        });
    }
}

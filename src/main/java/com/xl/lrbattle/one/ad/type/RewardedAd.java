/*
 * Wraps an AppLovin MAX rewarded ad for one unit id. init starts a load, and requireShow shows at
 * once if the ad is ready, or leaves a pending flag that onAdLoaded honours. A reward reports
 * success, closing reports cancel, and a failed display reports failure. Each close or failed
 * display starts a new load, and load failures retry with doubling delays up to loadMax.
 */
package com.xl.lrbattle.one.ad.type;

import android.app.Activity;
import android.os.Handler;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.xl.lrbattle.one.ad.enums.AdListenerEnum;
import com.xl.lrbattle.one.ad.interf.IAdListener;
import com.xl.utils.Func;

import java.util.concurrent.TimeUnit;

public class RewardedAd extends AdTypeBase
		implements
			MaxRewardedAdListener,
			IAdType {
	private MaxRewardedAd rewardedAd;

	public void init(String id, Activity activity, IAdListener listener) {
		this.log("init");
		super.init(id, activity, listener);
		// The ad object comes from the SDK by unit id rather than from a constructor.
		rewardedAd = MaxRewardedAd.getInstance(id, activity);
		rewardedAd.setListener(this);
		rewardedAd.loadAd();

	}

	@Override
	public void requireShow() {
		String status = rewardedAd.isReady() ? "true" : "false";
		this.log("requireShow", status);
		// Unlike the base reset, this keeps retryAttempt, so retries already used still count
		// toward loadMax.
		this._requireShow = true;
		if (rewardedAd.isReady()) {
			this.showAd();
		}
	}

	protected void showAd() {
		this.log("showAd");
		// Clears the flag before showing so a later onAdLoaded does not show the ad a second time.
		this._requireShow = false;
		rewardedAd.showAd();
	}

	// AppLovin ★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★

	@Override
	public void onAdLoaded(MaxAd maxAd) {
		this.log("onAdLoaded");
		this.retryAttempt = 0;
		if (this._requireShow) {
			this.showAd();
		}
	}

	@Override
	public void onAdDisplayed(MaxAd maxAd) {
	}

	@Override
	public void onAdHidden(MaxAd maxAd) {
		this.log("onAdHidden");
		rewardedAd.loadAd();
		// Reports cancel on every close, so a rewarded view produces success from onUserRewarded
		// and also cancel when hidden.
		this.cancel();
	}

	@Override
	public void onAdClicked(MaxAd maxAd) {
	}

	@Override
	public void onAdLoadFailed(String adUnitId, MaxError maxError) {
		this.log("onAdLoadFailed");

		// Same schedule as Interstitial: retries after 2 s and 4 s, then fail on the third
		// failure.
		if (retryAttempt >= loadMax) {
			this.fail();
			return;
		}
		retryAttempt++;
		long delayMillis = TimeUnit.SECONDS
				.toMillis((long) Math.pow(2, Math.min(6, retryAttempt)));

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				rewardedAd.loadAd();
			}
		}, delayMillis);
	}

	@Override
	public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
		this.log("onAdDisplayFailed");
		// Reports the failed show to the listener, then reloads for the next request.
		this.getListener().callBack(AdListenerEnum.AdEndFail, null);
		rewardedAd.loadAd();
	}

	@Override
	public void onRewardedVideoStarted(MaxAd maxAd) {

	}

	@Override
	public void onRewardedVideoCompleted(MaxAd maxAd) {

	}

	@Override
	public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
		this.log("onUserRewarded");
		// The reward, not the display, is what produces the Finish code and order id in AdHandle.
		this.success();
	}
	// AppLovin ★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★

	// 输出 RewardedAd.function [msg] ★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★
	private void log(String functionName) {
		Func.log("RewardedAd." + functionName);
	}

	private void log(String functionName, String msg) {
		Func.log("RewardedAd." + functionName, msg);
	}
	// 输出 RewardedAd.function [msg]★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★
}

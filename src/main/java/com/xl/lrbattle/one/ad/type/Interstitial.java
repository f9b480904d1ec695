/*
 * Wraps an AppLovin MAX interstitial, loading on init and showing when a pending request meets a
 * loaded ad. Load failures retry with doubling delays until loadMax, then report failure. A
 * display counts as success, and a hidden or failed display starts a new load.
 */
package com.xl.lrbattle.one.ad.type;

import android.app.Activity;
import android.os.Handler;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.xl.lrbattle.one.ad.interf.IAdListener;
import com.xl.utils.Func;

import java.util.concurrent.TimeUnit;

public class Interstitial extends AdTypeBase
		implements
			MaxAdListener,
			IAdType {
	private MaxInterstitialAd interstitialAd;

	public void init(String id, Activity activity, IAdListener listener) {
		super.init(id, activity, listener);
		interstitialAd = new MaxInterstitialAd(id, activity);
		interstitialAd.setListener(this);
		interstitialAd.loadAd();
	}

	@Override
	public void requireShow() {
		// Marks a request pending and clears the retry count before checking readiness, so a
		// not-ready ad gets a fresh retry budget.
		this.reset();
		if (interstitialAd.isReady()) {
			this.showAd();
		} else {
			interstitialAd.loadAd();
		}
	}

	protected void showAd() {
		this.log("showAd");
		interstitialAd.showAd();
	}

	protected void fail() {
		super.fail();
	}

	// AppLovin ★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★
	@Override
	public void onAdLoaded(MaxAd maxAd) {
		this.log("onAdLoaded");
		this.retryAttempt = 0;
		// Shows only when a request is waiting, so the preloads from init and onAdHidden never
		// show by themselves.
		if (this._requireShow) {
			this.showAd();
		}
	}

	@Override
	public void onAdLoadFailed(String adUnitId, MaxError maxError) {
		this.log("onAdLoadFailed", maxError.getMessage());

		// With loadMax 2, the first failure retries after 2 s, the second after 4 s, and the third
		// calls fail.
		if (retryAttempt >= loadMax) {
			this.fail();
			return;
		}
		retryAttempt++;
		// The exponent is capped at 6, so the delay never exceeds 64 seconds.
		long delayMillis = TimeUnit.SECONDS
				.toMillis((long) Math.pow(2, Math.min(6, retryAttempt)));

		// Handler() binds to the calling thread's looper, and the retry load runs there.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				interstitialAd.loadAd();
			}
		}, delayMillis);
	}

	@Override
	public void onAdDisplayed(MaxAd maxAd) {
		this.log("onAdDisplayed");
		// Reports success as soon as the ad is displayed, not when it closes.
		this.success();
	}

	@Override
	public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
		this.log("onAdDisplayFailed", maxError.getMessage());
		interstitialAd.loadAd();
	}

	@Override
	public void onAdHidden(MaxAd maxAd) {
		this.log("onAdHidden");
		interstitialAd.loadAd();
	}

	@Override
	public void onAdClicked(MaxAd maxAd) {
		this.log("onAdClicked");
	}

	// AppLovin ★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★

	// 输出 Interstitial.function [msg] ★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★
	private void log(String functionName) {
		Func.log("Interstitial." + functionName);
	}

	private void log(String functionName, String msg) {
		Func.log("Interstitial." + functionName, msg);
	}
	// 输出 Interstitial.function [msg]★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★
}

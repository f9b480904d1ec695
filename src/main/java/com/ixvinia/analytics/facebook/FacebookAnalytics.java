/*
 * Forwards analytics events to the Facebook SDK's app-events logger under the "facebook" flag.
 * Init activates app-event logging, SendAuto maps the generic event names onto Facebook standard
 * event names before logging, and SendPurchase logs a revenue event. The lifecycle hooks and raw
 * Send do nothing.
 */
package com.ixvinia.analytics.facebook;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;
import com.ixvinia.analytics.Analytics;
import com.ixvinia.analytics.AnalyticsEvent;
import com.ixvinia.analytics.TrxqAnalytics;
import com.xl.data.StarExtendDataInfo;
import com.xl.data.StarPayInfo;
import com.xl.utils.Func;
import com.xl.utils.StarUtils;

import java.math.BigDecimal;
import java.util.Currency;

public class FacebookAnalytics implements Analytics {

    /**
     * Set in Init and used by SendAuto and SendPurchase to build loggers and read meta-data, so
     * both need Init to have run first.
     */
    private Application application;
	private AppEventsLogger logger;
	
	@Override
	public void Init(Application app) {
		application = app;
		AppEventsLogger.activateApp(app);
		FacebookSdk.setAutoLogAppEventsEnabled(true);
		FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
		// Debug logging is on only when the Analytics_Debug meta-data value is "1"; an absent key
		// leaves it off.
		boolean isDebug = "1".equals(String.valueOf(StarUtils.getObjectFromApplicationMetaData(app,"Analytics_Debug")));
		if(isDebug) {
			FacebookSdk.setIsDebugEnabled(isDebug);
		}
	}

	@Override
	public void onCreate(Activity act) {
		
	}

	@Override
	public void onResume(Activity act) {
		
	}

	@Override
	public void onPause(Activity act) {
		
	}

	@Override
	public void Send(String key, String data) {
		
	}

	@Override
	public String getFlag() {
		return TrxqAnalytics.FACEBOOK;
	}

	@Override
	public void SendAuto(String eventName, StarExtendDataInfo extendData, StarPayInfo payInfo) {
		// Known generic names are renamed to Facebook's standard names, and any other name is
		// logged unchanged. The bundle stays empty except for level events, which carry userLv as
		// fb_level.
		Bundle bundle = new Bundle();
		if(AnalyticsEvent.RegistrationComplete.equals(eventName)) {
			eventName = "fb_mobile_complete_registration";
		}  else if(AnalyticsEvent.CheckoutStart.equals(eventName)) {
			eventName = "fb_mobile_initiated_checkout";
		} else if(AnalyticsEvent.LevelAchieved.equals(eventName) || "fb_mobile_level_achieved".equals(eventName)) {
			eventName = "fb_mobile_level_achieved";
			bundle.putString("fb_level", extendData.userLv);
		} else if("Achievement".equals(eventName)) {
			eventName = "fb_mobile_achievement_unlocked";
		} else if("TutorialComplete".equals(eventName)) {
			eventName = "fb_mobile_tutorial_completion";
		} else if("AddPaymentInfo".equals(eventName)) {
			eventName = "fb_mobile_add_payment_info";
		}
		AppEventsLogger logger = AppEventsLogger.newLogger(application);
		logger.logEvent(eventName, bundle);
	}

	@Override
	public void SendPurchase(StarExtendDataInfo extendData, StarPayInfo payInfo) {
		// A null or empty price skips the purchase. Otherwise the price string is parsed as a
		// double, so "4.99" logs 4.99 in the currency whose code the ANALYTICS_CURRENCY meta-data
		// holds.
		if(extendData.purchase_price == null || "".equals(extendData.purchase_price)) {
			return;
		}
		String currencyStr = StarUtils.getObjectFromApplicationMetaData(application,"ANALYTICS_CURRENCY").toString();
		double amount = Double.parseDouble(extendData.purchase_price);
		AppEventsLogger.newLogger(application).logPurchase(BigDecimal.valueOf(amount),
                Currency.getInstance(currencyStr));
	}

	
	/**
	 * Prefixes the key with "facebook." before handing it to Func.log.
	 */
	private void log(String key,String info) {
		Func.log("facebook." + key, info);
	}
}

/*
 * Forwards app analytics events to the Kochava tracker through the Analytics interface. Init must
 * run first. It configures the tracker with the app GUID from manifest metadata and stores the
 * Application that SendPurchase later uses to read the currency. SendAuto maps a few known event
 * names to standard event type ids and sends any other name as a custom event, while Send always
 * sends a custom event.
 */
package com.ixvinia.analytics.kochava;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.kochava.base.Tracker;
import com.ixvinia.analytics.Analytics;
import com.ixvinia.analytics.TrxqAnalytics;
import com.xl.data.StarExtendDataInfo;
import com.xl.data.StarPayInfo;
import com.xl.utils.StarUtils;

public class KochavaAnalytics implements Analytics{
	
	
	
	/**
	 * Set by Init; SendPurchase reads the currency metadata through it, so purchases need Init to
	 * have run.
	 */
	private Application application;
	
	public String getFlag()
	{
		return TrxqAnalytics.KOCHAVA;
	}
	
	public void Init(Application application)
	{
		this.application = application;
		
		// The GUID is read twice, once for this log line and once for the tracker configuration.
		Log.e("TrxqAnalyticApplication","KOCHAVA_GUID:"+(String)StarUtils.getObjectFromApplicationMetaData(application, "KOCHAVA_GUID"));
		
		Tracker.configure(new Tracker.Configuration(application)            
		        .setAppGuid((String)StarUtils.getObjectFromApplicationMetaData(application, "KOCHAVA_GUID"))
		        .setLogLevel(3));	
		 
	}
	
	public void SendAuto(String eventName,StarExtendDataInfo extendInfo,StarPayInfo payInfo)
	{
		
		// Kochava standard event type id; 0 means send as a custom named event
		int ktrackingEvent = 0;
		
	    // Example: "LevelAchieved" becomes type 5, while "LevelUp" matches no branch, stays 0 and
	    // goes out as a custom event named "LevelUp".
	    if ("RegistrationComplete".equals(eventName)){ktrackingEvent = 8;}
	    else if ("CheckoutStart".equals(eventName)) {ktrackingEvent = 4;}
	    else if ("LevelAchieved".equals(eventName)) {ktrackingEvent = 5;}
	    else if ("Achievement".equals(eventName)) {ktrackingEvent = 1;}
	    else if ("TutorialComplete".equals(eventName)) {ktrackingEvent = 10;}
	    else if ("AddPaymentInfo".equals(eventName)) {ktrackingEvent = 2;}
	     
		if (ktrackingEvent != 0)
		{
            Tracker.Event event = new Tracker.Event(ktrackingEvent);            
            Tracker.sendEvent(event);
        }
        else
        {
            Tracker.Event event = new Tracker.Event(eventName);            
            Tracker.sendEvent(event);
        }
		
	}
	
	public void SendPurchase(StarExtendDataInfo extendInfo,StarPayInfo payInfo)
	{
		// A null or empty price sends no event at all.
		if (extendInfo.purchase_price != null && !extendInfo.purchase_price.equals(""))
		{
			String ANALYTICS_CURRENCY = StarUtils.getObjectFromApplicationMetaData(application, "ANALYTICS_CURRENCY").toString();
			
			Tracker.Event event = new Tracker.Event(6);            
            // A price such as "4.99" becomes 4.99; a non-numeric string makes parseDouble throw
            // NumberFormatException before any event is sent.
            event.setPrice(Double.parseDouble(extendInfo.purchase_price));
            event.setCurrency(ANALYTICS_CURRENCY);            
            Tracker.sendEvent(event);
		}		
	}
	
	public void onCreate(Activity activity)
	{
		
	}	
	public void onResume(Activity activity) 
	{

	}
	public void Send(String eventName, String jsondata) {
		// Only the event name reaches the tracker.
		Tracker.Event event = new Tracker.Event(eventName);            
        Tracker.sendEvent(event);		
	}
	public void onPause(Activity activity) 
	{

	}
}

/*
 * Defines what every analytics adapter implements: one-time setup with the Application, activity
 * lifecycle hooks, a flag naming its backend, and calls for raw, named and purchase events.
 */
package com.ixvinia.analytics;

import android.app.Activity;
import android.app.Application;

import com.xl.data.StarExtendDataInfo;
import com.xl.data.StarPayInfo;

public interface Analytics {

	void Init(Application app);

	void onCreate(Activity act);
	void onResume(Activity act);
	void onPause(Activity act);

	void Send(String key,String data);
	String getFlag();
	void SendAuto(String eventName, StarExtendDataInfo extendData, StarPayInfo payInfo);

	void SendPurchase(StarExtendDataInfo extendData, StarPayInfo payInfo);
}

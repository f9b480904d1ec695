/*
 * Sends analytics calls on to whichever backend adapters the app's manifest meta-data switches on.
 * Init reads one OPEN_* value per backend, loads each enabled adapter by reflection into a shared
 * static list, initializes them, and loads the trxq_plugin.json asset as config. Lifecycle calls
 * go to every adapter. SubmitExtendData looks up the config under each adapter's flag and the
 * data's type, resolves event names, and StartSend delivers each name only to adapters whose flag
 * matches. Until Init has run the list is empty, so nothing is sent.
 */
package com.ixvinia.analytics;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.xl.data.StarExtendDataInfo;
import com.xl.data.StarPayInfo;
import com.xl.utils.StarUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrxqAnalytics {

	public static final String ADJUST = "adjust";
	public static final String APPSFLYER = "appsflyer";
	public static final String FACEBOOK = "facebook";
	public static final String KOCHAVA = "kochava";
	public static final String REYUN = "reyun";
	public static final String FIREBASE = "firebase";
	public static final String RANGERSAPPLOG = "rangersapplog";
	public static final String IGAW = "igaw";
	public static final String NAVER = "naver";


	/**
	 * Adapters in the order Init registered them; every dispatch walks this list. It is never
	 * cleared, so a second Init call appends another set.
	 */
	private static List<Analytics> analyticsList = new ArrayList<Analytics>();

    private static Object OPEN_ADJUST;
	private static Object OPEN_APPSFLYER;
	private static Object OPEN_FACEBOOK;
	private static Object OPEN_KOCHAVA;
	private static Object OPEN_REYUN;
	private static Object OPEN_FIREBASE;
	private static Object OPEN_RANGERSAPPLOG;
	private static Object OPEN_IGAW;
	private static Object OPEN_NAVER;

	/**
	 * Parsed trxq_plugin.json, or null when the asset could not be read or parsed. As SendEvent
	 * reads it, top-level keys are adapter flags, each mapping an extendData type to an array of
	 * entries with a "type" event name and an optional "lv".
	 */
	private static JSONObject json_data;

	public static void Init(Application app) {


		OPEN_ADJUST = StarUtils.getObjectFromApplicationMetaData(app,"OPEN_ADJUST");
		OPEN_APPSFLYER = StarUtils.getObjectFromApplicationMetaData(app,"OPEN_APPSFLYER");
		OPEN_FACEBOOK = StarUtils.getObjectFromApplicationMetaData(app,"OPEN_FACEBOOK");
		OPEN_KOCHAVA = StarUtils.getObjectFromApplicationMetaData(app,"OPEN_KOCHAVA");
		OPEN_REYUN = StarUtils.getObjectFromApplicationMetaData(app,"OPEN_REYUN");
		OPEN_FIREBASE = StarUtils.getObjectFromApplicationMetaData(app,"OPEN_FIREBASE");
		OPEN_RANGERSAPPLOG = StarUtils.getObjectFromApplicationMetaData(app,"OPEN_RANGERSAPPLOG");
		OPEN_IGAW = StarUtils.getObjectFromApplicationMetaData(app,"OPEN_IGAW");
		OPEN_NAVER = StarUtils.getObjectFromApplicationMetaData(app,"OPEN_NAVER");


		// Each backend has its own try block, so a missing adapter class or failed instantiation
		// is only printed and the remaining backends still load. A value enables a backend only
		// when its string form is exactly "1".
		try {
			if(OPEN_ADJUST != null && OPEN_ADJUST.toString().equals("1")) {
				Class analyticsClass = Class.forName("com.ixvinia.analytics.adjust.AdjustAnalytics");
				analyticsList.add((Analytics) analyticsClass.newInstance());
			}
		} catch (Exception e) {
			e.printStackTrace();

		}

		try {
			if(OPEN_APPSFLYER != null && OPEN_APPSFLYER.toString().equals("1")) {
				Class analyticsClass = Class.forName("com.ixvinia.analytics.appsflyer.AppsFlyerAnalytics");
				analyticsList.add((Analytics) analyticsClass.newInstance());
			}
		} catch (Exception e) {
			e.printStackTrace();

		}

		try {
			if(OPEN_FACEBOOK != null && OPEN_FACEBOOK.toString().equals("1")) {
				Class analyticsClass = Class.forName("com.ixvinia.analytics.facebook.FacebookAnalytics");
				analyticsList.add((Analytics) analyticsClass.newInstance());
			}
		} catch (Exception e) {
			e.printStackTrace();

		}

		try {
			if(OPEN_KOCHAVA != null && OPEN_KOCHAVA.toString().equals("1")) {
				Class analyticsClass = Class.forName("com.ixvinia.analytics.kochava.KochavaAnalytics");
				analyticsList.add((Analytics) analyticsClass.newInstance());
			}
		} catch (Exception e) {
			e.printStackTrace();

		}

		try {
			if(OPEN_REYUN != null && OPEN_REYUN.toString().equals("1")) {
				Class analyticsClass = Class.forName("com.ixvinia.analytics.reyun.ReyunAnalytics");
				analyticsList.add((Analytics) analyticsClass.newInstance());
			}
		} catch (Exception e) {
			e.printStackTrace();

		}

		try {
			if(OPEN_FIREBASE != null && OPEN_FIREBASE.toString().equals("1")) {
				Class analyticsClass = Class.forName("com.ixvinia.analytics.firebase.TFirebaseAnalytics");
				analyticsList.add((Analytics) analyticsClass.newInstance());
			}
		} catch (Exception e) {
			e.printStackTrace();

		}

		try {
			if(OPEN_RANGERSAPPLOG != null && OPEN_RANGERSAPPLOG.toString().equals("1")) {
				Class analyticsClass = Class.forName("com.ixvinia.analytics.rangersapplog.RangersAppLogAnalytics");
				analyticsList.add((Analytics) analyticsClass.newInstance());
			}
		} catch (Exception e) {
			e.printStackTrace();

		}

		try {
			if(OPEN_IGAW != null && OPEN_IGAW.toString().equals("1")) {
				Class analyticsClass = Class.forName("com.ixvinia.analytics.igaw.IGAWAnalytics");
				analyticsList.add((Analytics) analyticsClass.newInstance());
			}
		} catch (Exception e) {
			e.printStackTrace();

		}

		try {
			if(OPEN_NAVER != null && OPEN_NAVER.toString().equals("1")) {
				Class analyticsClass = Class.forName("com.ixvinia.analytics.naver.NaverCafe");
				analyticsList.add((Analytics) analyticsClass.newInstance());
			}
		} catch (Exception e) {
			e.printStackTrace();

		}


		// Adapters are initialized only after all of them are registered, in registration order.
		for (int i = 0; i <analyticsList.size();i++){
			analyticsList.get(i).Init(app);
		}

		json_data = ParseJsonFile(app);
		System.out.println("==============SendEvent Init=========== " + analyticsList.size());

	}

	public static void onCreate(Activity act) {
		for (int i = 0; i <analyticsList.size();i++){
			analyticsList.get(i).onCreate(act);
		}
	}

	public static void onResume(Activity act) {
		for (int i = 0; i <analyticsList.size();i++){
			analyticsList.get(i).onResume(act);
		}
	}

	public static void onPause(Activity act) {
		for (int i = 0; i <analyticsList.size();i++){
			analyticsList.get(i).onPause(act);
		}
	}

	private static void SendEvent(String flag, String type, StarExtendDataInfo extendData, StarPayInfo payInfo) {
		System.out.println("==============SendEvent2222222222222===========" + flag + " " + type);
		// Nothing is sent when the config lacks this flag, or lacks this type under it.
		if (json_data.has(flag)) {
			JSONObject child = json_data.optJSONObject(flag);
			if (child.has(type)) {
				JSONArray events = child.optJSONArray(type);
				for (int i = 0; i < events.length(); i++) {
					JSONObject event = events.optJSONObject(i);
					String eventName = null;
					// An entry with "lv" fires only when it equals extendData.userLv. For example,
					// entries [{"lv":"10","type":"LevelAchieved"},{"type":"X"}] with userLv "9"
					// leave eventName null for the first, which StartSend drops, so only X is
					// sent.
					if (event.has("lv")) {
						String lv = event.optString("lv");
						// Requires extendData.userLv to be non-null whenever a configured entry
						// carries "lv".
						if (extendData.userLv.equals(lv)) {
							eventName = event.optString("type");
						}
					} else {
						eventName = event.optString("type");
					}
					StartSend(flag, eventName, extendData, payInfo);
				}
			}
		}
	}

	private static void StartSend(String flag, String eventName, StarExtendDataInfo extendData, StarPayInfo payInfo) {
		if (eventName == null) return;
		// Replace a "{field}" placeholder with the value of that StarExtendDataInfo field
		if (eventName.indexOf("{") != -1) {
			// Only the first placeholder is replaced; for example "Lv_{userLv}" with userLv "5"
			// becomes "Lv_5". getField finds only public fields. On a lookup failure the exception
			// is printed and the name is sent with its braces intact.
			String fieldName = eventName.substring(eventName.indexOf("{") + 1, eventName.indexOf("}"));
			try {
				eventName = eventName.replace("{" + fieldName + "}", String.valueOf(StarExtendDataInfo.class.getField(fieldName).get(extendData)));
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}
		}
		System.out.println("SendEvent33333333333333" + flag + " " + eventName);
		// Only adapters whose flag matches receive the event; the exact name "Purchase" goes to
		// SendPurchase and every other name goes to SendAuto.
		for (int i = 0; i <analyticsList.size();i++){
			if(flag.equals(analyticsList.get(i).getFlag())) {
				if(eventName.equals("Purchase")) {
					analyticsList.get(i).SendPurchase(extendData, payInfo);
				} else {
					analyticsList.get(i).SendAuto(eventName, extendData, payInfo);
				}
			}
		}
	}
	/**
	 * Entry point for game-side data. A null extendData or a missing config makes it a no-op;
	 * otherwise the config is looked up once per registered adapter, using that adapter's flag and
	 * extendData.type.
	 */
	public static void SubmitExtendData(StarExtendDataInfo extendData, StarPayInfo payInfo) {
		System.out.println("==============SendEvent====0000=======");
		if (extendData ==null) return;
		if (json_data == null) return;
		String type = extendData.type;

		for (int i = 0; i < analyticsList.size();i++){
			SendEvent(analyticsList.get(i).getFlag(), type,extendData,payInfo);
		}
	}


	/**
	 * Passes a raw JSON payload, with its "key" value (empty string when absent), to adapters
	 * whose flag equals the given one. Null or empty input returns early, and unparsable JSON is
	 * printed and dropped.
	 */
	public static void ExcuteOther(String flag, String json) {
		if (TextUtils.isEmpty(json)) {
			return;
		}
		System.out.println("TrxqAnalytics:ExcuteOther:" + flag);
		try {
			JSONObject obj = new JSONObject(json);
			String key = obj.optString("key");
			for (int i = 0;i < analyticsList.size(); i++) {
				if (flag.equals(analyticsList.get(i).getFlag())) {
					analyticsList.get(i).Send(key, json);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Any failure to open or parse the asset is printed and yields null, which SubmitExtendData
	 * treats as having no config.
	 */
	private static JSONObject ParseJsonFile(Application app) {
		JSONObject json = null;
		try {
			String jsonContent = StarUtils.loadTextFile(app.getAssets().open("trxq_plugin.json"));
			json = new JSONObject(jsonContent);
		} catch (Exception e) {
			System.out.println(">>>>>>>>>>>>>>>>>>>>异常提示，不会引起闪退>>>>>>>>>>>>>>>>>>>>>>>");
			e.printStackTrace();
		}
		return json;
	}
}

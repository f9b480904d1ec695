/*
 * Bridges the game's requests for rewarded ads to AppLovin MAX ad objects and reports each result
 * back to the game as a JSON message. A caller must run init with the activity and SDK before
 * anything else. requireShow then posts an order request to a server URL taken from the app's
 * metadata, and asks the stored or newly made ad for that unit id to show. Ad objects report back
 * through callBack, which maps each outcome to a code. A finished ad also carries the order id
 * that the server reply stored in curOid.
 */
package com.xl.lrbattle.one.ad;

import android.app.Activity;
import android.os.AsyncTask;

import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.ixvinia.advertising.AdCode;
import com.xl.lrbattle.StarSDK;
import com.xl.lrbattle.one.StarSDK_one;
import com.xl.lrbattle.one.ad.enums.AdListenerEnum;
import com.xl.lrbattle.one.ad.interf.IAdListener;
import com.xl.lrbattle.one.ad.type.IAdType;
import com.xl.lrbattle.one.ad.type.RewardedAd;
import com.xl.utils.Func;
import com.xl.utils.GameInterFace;
import com.xl.utils.ReqTask;
import com.xl.utils.StarUtils;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AdHandle implements IAdListener {
	private Activity activity;
	private StarSDK_one sdk;
	/**
	 * Ad objects keyed by unit id; only showAd adds entries, so later requests for the same id
	 * reuse one object.
	 */
	private HashMap<String, IAdType> ads = new HashMap<String, IAdType>();
	/**
	 * Created on the first getInstance call and shared from then on.
	 */
	private static AdHandle instance;

	/**
	 * Order id from the server reply to genAd; it is an empty string from the start of a request
	 * until a successful reply arrives.
	 */
	private String curOid;

	public String getCurOid() {
		return curOid;
	}

	public void setCurOid(String curOid) {
		this.curOid = curOid;
	}

	private AdHandle() {
	}

	public static AdHandle getInstance() {
		if (instance == null) {
			instance = new AdHandle();
		}
		return instance;
	}

	/**
	 * Must run before any call that uses activity or sdk, such as showMediationDebugger,
	 * requireShow or showAd.
	 */
	public void init(Activity activity, StarSDK_one sdk) {
		this.activity = activity;
		this.sdk = sdk;
	}

	public void showMediationDebugger() {
		AppLovinSdk.getInstance(this.activity).showMediationDebugger();
	}

	public void caches(String[] list) {
		log("cache", list.toString());
		for (String s : list) {
			cache(s);

		}

	}

	/**
	 * Builds a RewardedAd when the id is not in ads; its init call starts the first load.
	 */
	private void cache(String id) {
		log("cache", id);
		if (ads.containsKey(id) == false) {
			IAdType ad = new RewardedAd();
			ad.init(id, this.activity, this);

		}
	}

	/**
	 * info must hold string fields ad_unitId and ad_extra. If either is missing, JSONException is
	 * only logged, and neither the order request nor the show happens.
	 */
	public void requireShow(JSONObject info) {
		log("requireShow", info.toString());
		try {
			String id = info.getString("ad_unitId");
			String extra = info.getString("ad_extra");

			// genAd only starts an asynchronous request, so showAd runs before the server reply
			// sets curOid.
			genAd(id, sdk.extendInfo.userId, extra);
			this.showAd(id);

		} catch (JSONException e) {
			log("requireShow", e.getMessage());
		}
	}

	/**
	 * Reuses the stored ad for id, or creates, initialises and stores one. Its requireShow then
	 * shows at once if loaded, or when the next load completes.
	 */
	public void showAd(String id) {
		IAdType ad;
		if (ads.containsKey(id)) {
			log("showAd", "containsKey true");
			ad = ads.get(id);
		} else {
			log("showAd", "containsKey false");
			ad = new RewardedAd();
			ad.init(id, this.activity, this);
			ads.put(id, ad);
		}
		ad.requireShow();

	}

	/**
	 * Sends only the code, for example {"code": OrderCreateFail}, on the rewarded status channel.
	 */
	public void toClientOnGenAdFail(int code) {
		log("toClientOnGenAdFail", code + "");
		try {
			JSONObject json = new JSONObject();
			json.put("code", code);
			StarSDK.getInstance().SendMessage(
					GameInterFace.STARSDK_REWARDED_STATUS_CALLBACK,
					json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void toClientOnAdEnd(int code) {
		log("toClientOnAdEnd");
		try {
			JSONObject json = new JSONObject();

			// Only a finished ad carries the order id, giving for example
			// {"oid":"a1","code":Finish}. Load failures and closes send the code alone.
			if (code == AdCode.Finish) {
				json.put("oid", this.getCurOid());
			}
			json.put("code", code);
			StarSDK.getInstance().SendMessage(
					GameInterFace.STARSDK_REWARDED_STATUS_CALLBACK,
					json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fetches the advertising id off the main thread, returning a fixed message instead when
	 * limit-ad-tracking is on.
	 */
	private class GetGAIDTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {

			AdvertisingIdClient.Info adInfo = null;
			try {
				adInfo = AdvertisingIdClient
						.getAdvertisingIdInfo(activity.getApplicationContext());
				if (adInfo.isLimitAdTrackingEnabled()) {
					return "did not found GAID... sorry";
				}

			} catch (IOException e) {
				// Unrecoverable error connecting to Google Play services (e.g.,
				// the old version of the service doesn't support getting
				// AdvertisingId).
				e.printStackTrace();

			} catch (GooglePlayServicesNotAvailableException e) {
				// Google Play services is not available entirely.
				e.printStackTrace();
			} catch (GooglePlayServicesRepairableException e) {
				e.printStackTrace();
			}
			log("GetGAIDTask", adInfo.getId());
			return adInfo.getId();

		}

		@Override
		protected void onPostExecute(String result) {
		}
	}

	/**
	 * Posts ad_unitId, uid and ad_extra to the URL stored under the GenAd_URL metadata key.
	 */
	private void genAd(String aid, String uid, String extra) {
		log("genAd");
		String url = StarUtils.getObjectFromApplicationMetaData(this.activity,
				"GenAd_URL").toString();

		log("genAd", "url:" + url + ",id:" + aid + ",uid:" + uid + ",extra:"
				+ extra);

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("ad_unitId", aid);
		map.put("uid", uid);
		map.put("ad_extra", extra);
		// Clears the previous order id so it cannot go out with this ad's result.
		this.setCurOid("");

		ReqTask reqTask = new ReqTask(new ReqTask.Delegate() {

			@Override
			public void execute(String result) {
				log("genAd", "result:" + result);
				boolean success = false;
				try {
					JSONObject json = new JSONObject(result);
					// A reply that parses and has no err_code counts as success, and its id
					// becomes curOid. An unparseable reply or one with err_code sends
					// OrderCreateFail.
					if (json.has("err_code") == false) {
						setCurOid(json.getString("id"));
						success = true;
					}

				} catch (JSONException e) {
				}
				if (success == false) {
					toClientOnGenAdFail(AdCode.OrderCreateFail);
				}
			}
		}, map, url, "POST");
		reqTask.execute();
	}

	/**
	 * Maps each outcome to a client code: success to Finish, failure to LoadFail and cancel to
	 * Close; msg is not used.
	 */
	@Override
	public void callBack(AdListenerEnum status, String msg) {
		switch (status) {
		case AdEndSuccess:
			this.toClientOnAdEnd(AdCode.Finish);
			break;
		case AdEndFail:
			this.toClientOnAdEnd(AdCode.LoadFail);
			break;
		case AdCancel:
			this.toClientOnAdEnd(AdCode.Close);
			break;
		default:
			break;
		}
	}

	// 输出 AdHandle.function [msg] ★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★
	private void log(String functionName) {
		Func.log("AdHandle." + functionName);
	}

	private void log(String functionName, String msg) {
		Func.log("AdHandle." + functionName, msg);
	}
	// 输出 AdHandle.function [msg]★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★
}

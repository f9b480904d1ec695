/*
 * Reads pending payment records, held as JSON strings in one SharedPreferences file, and sends
 * payment data to a server. getUnshipPayment picks a stored record, deletes it and searches again
 * when its time is 72 hours old or more, and returns the first remaining one as a JSONObject.
 * SaveLocalData carries the record fields and converts them to and from JSON; saveFile posts that
 * JSON through ReqTask.
 */
package com.xl.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayLocal {

	/**
	 * Name of the SharedPreferences file that every method here reads or edits.
	 */
	final static String Star_Payment_XML = "Star_Payment_XML";
	final static String Star_Payment_FileName = "Star_Payment_FileName";
	final static String Star_Payment_Time = "Star_Payment_Time";

	public static Map<String, ?> getUnshipPayments(Context activity){
		// get shared preferences
		SharedPreferences pref = activity.getSharedPreferences(Star_Payment_XML, 0);

		// get all data "key-value pairs" as Map
		Map<String, ?> allEntries = pref.getAll();

		return allEntries;

	}

	public static JSONObject getUnshipPayment(Context activity) {
		// get shared preferences
		SharedPreferences pref = activity.getSharedPreferences(Star_Payment_XML, 0);

		// get all data "key-value pairs" as Map
		Map<String, ?> allEntries = pref.getAll();

		String key = "";
		String value = "";

		// The loop stops at the first entry whose key and value are both non-empty. If none
		// qualifies, the check below fails and null is returned.
		for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
			System.out.println("getUnshipPayment:Key = " + entry.getKey() + ", Value = " + entry.getValue());
			key = entry.getKey();
			// Every stored value must be a String, or this cast throws ClassCastException.
			value = (String) entry.getValue();

			if(!key.isEmpty() && !value.isEmpty()){
				break;
			}
		}


		// return data from single SharedPreferences.Editor object
		if(!key.isEmpty() && !value.isEmpty()){
			JSONObject jsonObject = null;
			try {
				// A value that isn't valid JSON leaves jsonObject null, so null is returned even
				// if other entries would parse.
				jsonObject = new JSONObject(value);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			if(jsonObject == null)
				return null;

			SaveLocalData data = new SaveLocalData();
			data.SetJsonData(jsonObject);

			// 获取当前时间，单位为秒
			int currentTimeInSeconds = (int) (System.currentTimeMillis() / 1000);

			// 七十二小时
			int secondsInDay = 72*60*60;

			// data.time must be a decimal count of epoch seconds, since Integer.valueOf throws on
			// empty or non-numeric text. For example, a record stamped 259200 seconds (72 hours)
			// before now is deleted.
			if((currentTimeInSeconds - Integer.valueOf(data.time)) >= secondsInDay){
				// 删除订单文件
				deleteUnshipPayment(activity,key);
				// Recursing after the delete rescans the file, so expired records are removed one
				// per call level until a fresh one is found or none is left.
				return getUnshipPayment(activity);
			}

			return jsonObject;
		}
		else
		{
			return null;
		}
	}


	/**
	 * cporderid is used as the preference key to remove; commit writes the change before
	 * returning.
	 */
	public static void deleteUnshipPayment(Context activity, String cporderid) {
		if(cporderid == null)
			return;

		SharedPreferences settings = activity.getSharedPreferences(Star_Payment_XML, 0);
		SharedPreferences.Editor editer = settings.edit();
		editer.remove(cporderid);
		editer.commit();
	}
	
	public static void saveFile(Context activity, SaveLocalData data, ReqTask.Delegate delegate) {
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("api", "PayData.save");
			params.put("payid", data.payid);
			params.put("acid", data.acid);
			params.put("openid", data.openid);
	        params.put("data", data.toJson().toString());
	        
	        // The host comes from the Star_IP application meta-data through StarUtils.getMeta.
	        String requestURL = "https://"+ StarUtils.getMeta(activity,"Star_IP") +"/auth/amfphp/Services/Star.php";
			// Any exception while building or starting the request is caught and dropped without
			// logging.
			new ReqTask(delegate, params, requestURL, "POST").execute();
		} catch (Exception e) {
		}
	}

	/**
	 * Returns null when the key is absent or its value isn't valid JSON.
	 */
	public static JSONObject getDataByFileName(Context activity,String fileName){
		SharedPreferences settings = activity.getSharedPreferences(Star_Payment_XML, 0);

		String jsonString = settings.getString(fileName,null);
		JSONObject jsonObject = null;
		if(jsonString == null){
			return null;
		}

		try {
			jsonObject = new JSONObject(jsonString);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return  jsonObject;
	}
	
	public static class SaveLocalData {
		public String payid;
		public String acid;
		public String cporderid;
		public String price;
		public String fpid;
		public String storeFpid;
		public String openid;
		public String zoneid;
		public String time;
		public String filename;

		/**
		 * optString turns any missing key into an empty string.
		 */
		public void SetJsonData(JSONObject data){
			payid = data.optString("payid");
			acid = data.optString("acid");
			cporderid = data.optString("cporderid");
			price = data.optString("price");
			fpid = data.optString("fpid");
			storeFpid = data.optString("storeFpid");
			openid = data.optString("openid");
			zoneid = data.optString("zoneid");
			time = data.optString("time");
			filename = data.optString("filename");
		}
		
		/**
		 * JSONObject.put with a null value removes the key, so null fields are left out of the
		 * result.
		 */
		public JSONObject toJson() {
			JSONObject data = new JSONObject();
			try {
				data.put("payid", payid);
				data.put("acid", acid);
				data.put("price", price);
				data.put("fpid", fpid);
				data.put("storeFpid", storeFpid);
				data.put("cporderid", cporderid);
				data.put("openid", openid);
				data.put("zoneid", zoneid);
				data.put("time", time);
				data.put("filename",filename);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return data;
		}

		public boolean Finish() {
			return true;
		}
	}
}

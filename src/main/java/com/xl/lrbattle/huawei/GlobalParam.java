/*
 * Mutable static channel settings, overwritten from manifest metadata in the activity's onCreate.
 */
package com.xl.lrbattle.huawei;

public class GlobalParam {
	public static String APP_ID = "YOUR_APP_ID";
	public static String CP_ID = "YOUR_CP_ID";
	/**
	 * Copied once at class load, so later CP_ID assignments do not change it.
	 */
	public static String PAY_ID = CP_ID;
	public static String PAY_RSA_PUBLIC = "";
	public static String CompanyName = "Example Co., Ltd.";
	public static boolean Huawei_isHaiwai = false;//是否是海外华为渠道
	public static String Country = "CN";//海外发行商使用，当前应用的所属国家
	public static String Currency = "CNY";
}

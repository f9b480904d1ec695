/*
 * Holds one purchase request read from JSON. Every field is a string except isTestServer, and
 * originalData keeps the source object.
 */
package com.xl.data;

import org.json.JSONObject;

public class StarPayInfo {
    public String cporderid;
    public String price;
    public String fpid;
    public String openid;
    public String productName;
    public String productInfo;
    public String paytype;
    public String userId;
    public String userName;
    public String userLv;
    public String userVipLv;
    public String userPartyName;
    public String userSpar;
    public String userServerId;
    public String userServerName;
    public String userCreateT;
    public String sparName; //元宝名称
    public String property; //该商品属于哪种类型(商品可叠加、不可叠加、消耗品等....)
    public JSONObject originalData;
    public int isTestServer = 0;    //是否为测试区（1：表示是测试区，0：表示不是测试区）

    /**
     * Unlike StarExtendDataInfo.SetData, no has checks are made: a missing key becomes "" for
     * strings and 0 for isTestServer. price stays text, so "6.99" is not parsed. Every field is
     * overwritten on each call, and info must not be null.
     */
    public void SetData(JSONObject info) {
        originalData = info;
        cporderid = info.optString("cporderid");
        price = info.optString("price");
        fpid = info.optString("fpid");
        openid = info.optString("openid");
        productName = info.optString("productName");
        productInfo = info.optString("productInfo");
        paytype = info.optString("paytype");
        userId = info.optString("userId");
        userName = info.optString("userName");
        userLv = info.optString("userLv");
        userVipLv = info.optString("userVipLv");
        userPartyName = info.optString("userPartyName");
        userSpar = info.optString("userSpar");
        userServerId = info.optString("userServerId");
        userServerName = info.optString("userServerName");
        userCreateT = info.optString("userCreateT");
        sparName = info.optString("sparName");
        property = info.optString("property");
        // A non-numeric value such as "yes" also gives 0.
        isTestServer = info.optInt("isTestServer");
    }
}

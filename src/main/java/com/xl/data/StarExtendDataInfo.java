/*
 * Holds the player and event details of one reported game event, filled from a JSONObject by
 * SetData. The Type_ constants name event kinds, but SetData stores type as given without checking
 * it against them.
 */
package com.xl.data;

import org.json.JSONObject;

public class StarExtendDataInfo {
    public static final String Type_Quit = "Type_Quit";   //退出
    public static final String Type_OpenCharge = "Type_OpenCharge";    //打开充值界面
    public static final String Type_FirstOpen = "Type_FirstOpen";   //首次打开游戏
    public static final String Type_CheckoutStart = "Type_CheckoutStart";   //选择服务器
    public static final String Type_SignUp = "Type_SignUp"; //注册
    public static final String Type_Tutorial = "Type_Tutorial"; //新手指导完成
    public static final String Type_CreateRole = "Type_CreateRole"; //创建角色
    public static final String Type_EnterGame = "Type_EnterGame";   //进入游戏
    public static final String Type_LvUp = "Type_LvUp"; //升级
    public static final String Type_Purchase = "Type_Purchase"; //购买

    public String type;
    public String openid;
    public String friendlist;
    public String userId;
    public String userName;
    public String userLv;
    public String userServerId;
    public String userServerName;
    public String userGold;
    public String userSpar;
    public String userCreateT;
    public String userVipLv;
    public String sparName; //货币名称
    public String userPartyName;    //公会名称
    public String gender;   //角色性别
    public String profession;   //角色职业名称
    public String partyrolename;  //公会角色
    public String purchase_price;     //价格
    public String totalprice; //总价格
    /**
     * Keeps the same JSONObject passed to SetData, so later changes to that object show through
     * here.
     */
    public JSONObject originalData;

    public int power = 0;   //战力
    public int userPartyId;  //工会id
    public int professionid;    //角色职业id
    public int partyroleid;   //公会角色id
    public int isTestServer = 0; //是否为测试区(0非测试区,1测试区)

    /**
     * Every field is overwritten on each call, so nothing carries over from an earlier object, and
     * info must not be null. Missing string keys become "", except userGold, userSpar and
     * totalprice, which become "0". Example: {"userLv":5,"power":"1200"} gives userLv "5", power
     * 1200 and userGold "0".
     */
    public void SetData(JSONObject info) {
        originalData = info;
        type = info.has("type") ? info.optString("type") : "";
        openid = info.has("openid") ? info.optString("openid") : "";
        userId = info.has("userId") ? info.optString("userId") : "";
        userName = info.has("userName") ? info.optString("userName") : "";
        userLv = info.has("userLv") ? info.optString("userLv") : "";
        userServerId = info.has("userServerId") ? info.optString("userServerId") : "";
        userServerName = info.has("userServerName") ? info.optString("userServerName") : "";
        // The has check matters here: optString alone would give "" for a missing key, whereas
        // these money fields default to "0".
        userGold = info.has("userGold") ? info.optString("userGold") : "0";
        userSpar = info.has("userSpar") ? info.optString("userSpar") : "0";
        userCreateT = info.has("userCreateT") ? info.optString("userCreateT") : "";
        userVipLv = info.has("userVipLv") ? info.optString("userVipLv") : "";
        // The integer fields use optInt: a value that is not numeric, such as an empty string,
        // gives 0.
        userPartyId = info.has("userPartyId") ? info.optInt("userPartyId") : 0;
        userPartyName = info.has("userPartyName") ? info.optString("userPartyName") : "";
        power = info.has("power") ? info.optInt("power") : 0;
        sparName = info.has("sparName") ? info.optString("sparName") : "";
        gender = info.has("gender") ? info.optString("gender") : "";
        professionid = info.has("professionid") ? info.optInt("professionid") : 0;
        profession = info.has("profession") ? info.optString("profession") : "";
        partyroleid = info.has("partyroleid") ? info.optInt("partyroleid") : 0;
        partyrolename = info.has("partyrolename") ? info.optString("partyrolename") : "";
        // friendlist stays a plain string; any list inside it is not parsed here.
        friendlist = info.has("friendlist") ? info.optString("friendlist") : "";
        purchase_price = info.has("purchase_price") ? info.optString("purchase_price") : "";
        // Whatever integer is present is stored as is, so values other than 0 and 1 pass through
        // unchanged.
        isTestServer = info.has("isTestServer") ? info.optInt("isTestServer") : 0;
        totalprice = info.has("totalprice") ? info.optString("totalprice") : "0";

    }
}

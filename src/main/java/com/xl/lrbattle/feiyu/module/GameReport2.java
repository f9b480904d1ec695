/*
 * Sends game analytics events to the FYGameReport2 singleton: lifecycle hooks, a start report
 * built from the game version, account login, entering a server and two payment stages. Each call
 * copies fields from the game's data objects into a new SDK bean. Payment beans carry only the
 * amount, goods id, order id and a fixed sandbox flag of "0", with no server or player id.
 */
package com.xl.lrbattle.feiyu.module;

import com.stars.gamereport2.FYGameReport2;
import com.stars.gamereport2.bean.FYGAccountLoginInfo;
import com.stars.gamereport2.bean.FYGEnterGameInfo;
import com.stars.gamereport2.bean.FYGPayInfo;
import com.stars.gamereport2.bean.FYStartInfo;
import com.xl.data.StarExtendDataInfo;
import com.xl.data.StarPayInfo;

public class GameReport2 {
    public static void onStart() {
        FYGameReport2.getInstance().onStart();
    }

    public static void onRestart() {
        FYGameReport2.getInstance().onRestart();
    }

    public static void onStop() {
        FYGameReport2.getInstance().onStop();
    }

    /**
     * The start report is built from the game version alone.
     */
    public static void onInit(String gameVersion) {
        FYStartInfo startInfo = new FYStartInfo();
        startInfo.setGameVersion(gameVersion);
        FYGameReport2.getInstance().start(startInfo);
    }

    public static void accountLogin(String unionId, String openId) {
        FYGAccountLoginInfo loginInfo = new FYGAccountLoginInfo();
        loginInfo.setUnionId(unionId);
        loginInfo.setOpenId(openId);
        FYGameReport2.getInstance().accountLogin(loginInfo);
    }

    public static void enterGame(StarExtendDataInfo info) {
        FYGEnterGameInfo enterGameInfo = new FYGEnterGameInfo();
        enterGameInfo.setPlayerId(info.userId);
        enterGameInfo.setServerId(info.userServerId);
        enterGameInfo.setPlayLev(info.userLv);
        enterGameInfo.setVipLev(info.userVipLv);
        FYGameReport2.getInstance().enterGame(enterGameInfo);
    }

    public static void startPay(StarPayInfo info) {
        // Amount is in hundredths: "12" becomes 1200. A non-integer price throws before anything
        // is sent.
        int price = Integer.parseInt(info.price) * 100;
        FYGPayInfo payInfo = new FYGPayInfo();
        payInfo.setAmount(String.valueOf(price));
        payInfo.setGoodsId(info.fpid);
        payInfo.setOrderId(info.cporderid);
        payInfo.setSandbox("0");
        FYGameReport2.getInstance().startPay(payInfo);
    }

    public static void paySuccess(StarPayInfo info, String price) {
        // The price argument is used instead of info.price, so this amount need not match the one
        // sent at startPay.
        int iPrice = Integer.parseInt(price) * 100;
        FYGPayInfo payInfo = new FYGPayInfo();
        payInfo.setAmount(String.valueOf(iPrice));
        payInfo.setGoodsId(info.fpid);
        payInfo.setOrderId(info.cporderid);
        payInfo.setSandbox("0");
        FYGameReport2.getInstance().paySuccess(payInfo);
    }
}

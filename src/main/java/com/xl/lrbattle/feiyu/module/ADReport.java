/*
 * Forwards game start, account login and payment events to the FYADReport singleton, each time
 * copying the game's own data into a fresh SDK bean. onInit is the entry point. On Android 6.0
 * (API 23) and later it starts reporting only when READ_PHONE_STATE is already granted. Otherwise
 * it only requests that permission under PERMISSION_CODE and does not call start. The payment
 * methods convert whole-unit price strings to hundredths before sending them.
 */
package com.xl.lrbattle.feiyu.module;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import com.stars.adreport.FYADReport;
import com.stars.adreport.bean.FYADAccountLoginInfo;
import com.stars.adreport.bean.FYADPayInfo;
import com.stars.adreport.bean.FYADStartInfo;
import com.xl.data.StarPayInfo;

public class ADReport {
    /**
     * Request code passed to requestPermissions, so the result of this permission request can be
     * told apart from other requests.
     */
    public static final int PERMISSION_CODE = 188539;

    public static void onInit(Activity context, String gameVersion){
        // Runtime permission checks exist only from API 23; older releases grant the permission at
        // install time, so start runs at once.
        if (Build.VERSION.SDK_INT >= 23) {
            if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                context.requestPermissions(new String[]{
                        Manifest.permission.READ_PHONE_STATE
                },PERMISSION_CODE);
            } else {
                start(gameVersion);
            }
        } else {
            start(gameVersion);
        }
    }
    public static void start(String gameVersion){
        FYADStartInfo startInfo = new FYADStartInfo();
        startInfo.setGameVersion(gameVersion);
        FYADReport.getInstance().start(startInfo);
    }

    public static void accountLogin(String unionId, String openId){
        FYADAccountLoginInfo accountLoginInfo = new FYADAccountLoginInfo();
        accountLoginInfo.setOpenId(openId);
        accountLoginInfo.setUnionId(unionId);
        FYADReport.getInstance().accountLogin(accountLoginInfo);
    }

    /**
     * 发起支付
     */
    public static void startPay(StarPayInfo info){
        // parseInt accepts only an integer string: "6" becomes 600, while "6.00" throws
        // NumberFormatException before anything is reported.
        int price = Integer.parseInt(info.price) * 100;
        FYADPayInfo adPayInfo = new FYADPayInfo();
        adPayInfo.setSandbox("0");
        adPayInfo.setGoodsId(info.fpid);
        adPayInfo.setAmount(String.valueOf(price));
        adPayInfo.setOrderId(info.cporderid);
        adPayInfo.setServerId(info.userServerId);
        adPayInfo.setPlayerId(info.userId);
        FYADReport.getInstance().startPay(adPayInfo);
    }

    /**
     * 支付成功
     */
    public static void paySuccess(StarPayInfo info, String price){
        // Unlike startPay, the amount comes from the separate price argument rather than
        // info.price, though the same times-100 conversion applies.
        int amount = Integer.parseInt(price) * 100;
        FYADPayInfo adPayInfo = new FYADPayInfo();
        adPayInfo.setSandbox("0");
        adPayInfo.setGoodsId(info.fpid);
        adPayInfo.setAmount(String.valueOf(amount));
        adPayInfo.setOrderId(info.cporderid);
        adPayInfo.setServerId(info.userServerId);
        adPayInfo.setPlayerId(info.userId);
        FYADReport.getInstance().paySuccess(adPayInfo);
    }
}

/*
 * Bridges the FYAntiAddiction SDK to the game. onInit registers one listener whose handlers react
 * to SDK results, and the other methods build request beans for the SDK. A failed anti-addiction
 * check logs the player out, and a successful time-out result sends a new check with scene "2". An
 * approved limitPay result continues the purchase through StarSDK_feiyu.doPay, so limitPay acts as
 * the gate before the real payment. These handlers are attached only through doInit, so onInit has
 * to run first for later results to be acted on here.
 */
package com.xl.lrbattle.feiyu.module;

import android.util.Log;

import com.stars.antiaddiction.FYAntiAddiction;
import com.stars.antiaddiction.listener.FYAntiAddictionListener;
import com.stars.antiaddiction.model.FYANAntiAddictionInfo;
import com.stars.antiaddiction.model.FYANLimitPayInfo;
import com.stars.antiaddiction.model.FYANRealNameInfo;
import com.stars.antiaddiction.model.FYANResponse;
import com.xl.data.StarPayInfo;
import com.xl.lrbattle.StarSDK;
import com.xl.lrbattle.feiyu.StarSDK_feiyu;

public class AntiAddiction {
    public interface AntiAddictionCallBack{

    }

    public static void onStart() {
        FYAntiAddiction.getInstance().onStart();
    }

    public static void onStop() {
        FYAntiAddiction.getInstance().onStop();
    }

    public static void onInit() {
        FYAntiAddiction.getInstance().doInit(new FYAntiAddictionListener() {

            @Override
            public void fyanAntiAddictionCallback(FYANResponse result) {

                // Any non-zero status ends the session through StarSDK.logout; status 0 leaves the
                // player logged in.
                if (result.getStatus()!=0) {
                    StarSDK.getInstance().logout();
                }
            }

            @Override
            public void fyanTimeOutCallback(FYANResponse result) {
                String total = String.valueOf(result.getDataValue("total_time"));
                String remain = String.valueOf(result.getDataValue("remain_time"));

                // Only on status 0 is a fresh anti-addiction check sent, with scene "2"; other
                // statuses are ignored.
                if ( result.getStatus() == 0 ) {
                    antiAddiction("2");
                }
            }

            @Override
            public void fyanLimitPayCallback(FYANResponse result) {
                // The cast requires StarSDK's instance to be a StarSDK_feiyu and throws
                // ClassCastException otherwise. With a non-zero status doPay is never reached, so
                // the purchase stops here.
                if (result.getStatus()==0) {
                    ((StarSDK_feiyu) StarSDK.getInstance()).doPay();
                }
            }

            @Override
            public void fyanRealNameCallback(FYANResponse result) {
                if ( result.getStatus() != 0 ) {
                    Log.i("fyanRealNameCallback", result.getMessage());
                }
            }
        });

    }
	
    public static void limitPay(StarPayInfo info) {
        // Same conversion as the other pay paths: "30" becomes 3000, and a non-integer string
        // throws before the check is sent. The game order id travels in the extra field.
        int price = Integer.parseInt(info.price) * 100;
        FYANLimitPayInfo limitPayInfo = new FYANLimitPayInfo();
        limitPayInfo.setPlayerId(info.userId);
        limitPayInfo.setServerId(info.userServerId);
        limitPayInfo.setOpenId(info.openid);
        limitPayInfo.setAmount(String.valueOf(price));
        limitPayInfo.setExtra(info.cporderid);
        FYAntiAddiction.getInstance().limitPay(limitPayInfo);
    }
	
    public static void antiAddiction(String scene) {
        FYANAntiAddictionInfo antiAddictionInfo = new FYANAntiAddictionInfo();
        antiAddictionInfo.setScene(scene);
        FYAntiAddiction.getInstance().antiAddiction(antiAddictionInfo);
    }

    public static void receiveRealName(String unionId, String openId, String birthday,String age,String scene) {
        FYANRealNameInfo realNameInfo = new FYANRealNameInfo();
        realNameInfo.setUnionId(unionId);
        realNameInfo.setOpenId(openId);
        realNameInfo.setIdentityBirthday(birthday);
        realNameInfo.setIdentityAge(age);
        realNameInfo.setScene(scene);
        FYAntiAddiction.getInstance().realName(realNameInfo);
    }
}

/*
 * A singleton that routes the game's platform calls to Google services. Sign-in goes through
 * GoogleConnectCB and a login activity, purchases go through GooglePayCB and a pay activity, and
 * achievement unlocks go straight to Play Games. onCreate has to run first: it builds the sign-in
 * client and starts billing setup, and the setup result is reported through the init callback.
 */
package com.drameno;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.Games;
import com.xl.lrbattle.google.PayInfo;

import java.util.ArrayList;

public class GoogleBridge extends BaseBridge {

    private  static GoogleBridge _instance=null;
    public Activity gameActivity;
    public GoogleBridge() {

    }

    /**
     * Created on the first call; later calls return the same object.
     */
    public static GoogleBridge getInstance() {
        if(_instance == null){
            _instance = new GoogleBridge();
        }
        return _instance;
    }

    public void onCreate(Activity activity, GoogleBridge_InitcallBack callback) {
        GoogleConnectCB.getInstance().init(activity);
        GooglePayCB.getInstance().init(activity, callback);

    }

    public void onDestroy(Activity activity) {
        GooglePayCB.getInstance().onDestroy(activity);
    }

    public void doLogin(Activity activity, GoogleBridge_LogincallBack callback) {
        System.out.println("google-doLogin");
        gameActivity = activity;
        // The callback is stored before the login activity starts, because the login that activity
        // runs reports its result through it.
        GoogleConnectCB.getInstance().setLoginData(callback);
        Intent loginScreen = new Intent(activity, StarSDK_Google_LoginActivity.class);
        activity.startActivity(loginScreen);
    }

    public void doLogout() {
        GoogleConnectCB.getInstance().logout();
    }

    public void doPay(Activity activity, PayInfo info, GoogleBridge_PaycallBack callback) {
        // Stores the order and callback in GooglePayCB before the pay screen opens.
        // GooglePayCB.pay reads payInfo from there, and the billing listener reports the outcome
        // through the callback.
        GooglePayCB.getInstance().setPayData(info, callback);
        Intent payScreen = new Intent(activity, StarSDK_Google_PayActivity.class);
        activity.startActivity(payScreen);
    }

    @Override
    public void doGetSku(Activity activity, ArrayList<String> skuList, GoogleBridge_GetSkucallBack callback) {
        gameActivity = activity;
        GooglePayCB.getInstance().GetSku(activity, skuList, callback);
    }

    @Override
    public void doCheckOrder(Activity activity, GoogleBridge_CheckOrdercallBack callback) {
        gameActivity = activity;
        GooglePayCB.getInstance().queryInventory(activity, callback);
    }

    @Override
    public void doConsume(Activity activity, String purchaseData) {
        gameActivity = activity;
        GooglePayCB.getInstance().consume(activity, purchaseData);
    }

    //解锁成就
    public void doUnlockAchieve(Activity activity, String achievementId) {
        gameActivity = activity;
        // Uses the last signed-in Google account, which is null when nobody has signed in, so this
        // relies on an earlier login.
        AchievementsClient achievementsClient = Games.getAchievementsClient(activity, GoogleSignIn.getLastSignedInAccount(activity));
        achievementsClient.unlock(achievementId);
    }
}

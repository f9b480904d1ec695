/*
 * Hosts the game in an activity that forwards each lifecycle and system callback to HiveActivity.
 * In onCreate it reads the certification key from manifest metadata into the Hive configuration,
 * starts HiveActivity, then runs auth setup. Setup reports the init result to StarSDK. On success
 * it also opens the market connection, whose callback checks pending orders through the cached
 * StarSDK_hive. An exit request from setup shows a dialog that finishes the app, and no init
 * message is sent in that case.
 */
package com.xl.lrbattle.hive;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.hive.AuthV4;
import com.hive.HiveActivity;
import com.hive.IAPV4;
import com.hive.ResultAPI;
import com.hive.base.Android;
import com.melvovo.starutil.StarUtil;
import com.xl.lrbattle.StarSDK;

import java.util.ArrayList;

public class UnityPlayerActivity extends com.xl.activity.UnityPlayerActivity {

    /**
     * Assigned in onCreate before setup() runs; the market callback in setupSuccess reads it.
     */
    private StarSDK_hive sdk;

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
        HiveActivity.onMultiWindowModeChanged(this, isInMultiWindowMode, newConfig);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        HiveActivity.onConfigurationChanged(this, newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Hive wraps the base context before the activity attaches it, so the activity works with
        // the context Hive returns.
        super.attachBaseContext(HiveActivity.attachBaseContext(base));
    }

    // ---- Activity Life Cycle Methods ----
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast assumes the StarSDK singleton in this build is a StarSDK_hive; any other
        // subclass throws ClassCastException here.
        this.sdk = (StarSDK_hive) StarSDK.getInstance();

        // The key is placed on the Hive configuration before HiveActivity.onCreate and setup()
        // run, so Hive starts with it already set.
        String key = StarUtil.getMeta("HiveCertificationKey");
        com.hive.Configuration.INSTANCE.setHiveCertificationKey(key);

        HiveActivity.onCreate(this, savedInstanceState);

        setup();
    }

    private void setup() {
        AuthV4.INSTANCE.setup(new AuthV4.AuthV4SetupListener() {
            @Override
            public void onAuthV4Setup(ResultAPI result, boolean isLoggedIn, String hiveId, ArrayList<AuthV4.ProviderType> trialProviderList) {
                // An exit request takes priority over success or failure. The dialog's OK finishes
                // the app, and returning here skips the init message.
                if (result.needExit()) {
                    HiveUtil.ShowAlertDialog(UnityPlayerActivity.this, "Exit Event received from HIVE SDK. App will be terminated when you press OK button", new DialogInterface.OnClickListener() {
                               @Override
                               public void onClick(DialogInterface dialog, int which) {
                                   Android.INSTANCE.finish();
                               }
                           }
                    );
                    return;
                }

                // Init "0" is sent right after the market connection is requested, without waiting
                // for its result.
                if (result.isSuccess()) {
                    setupSuccess();
                    StarSDK.getInstance().SendInitMessage("0");
                } else {
                    System.out.println(">>>>>>>>hive>>>>setup>>>>" + result.getErrorCode() + " " + result.getErrorMessage());
                    StarSDK.getInstance().SendInitMessage("-1");
                }
            }
        });
    }

    /**
     * The market result is only logged. Pending orders are checked with
     * doCheckOrderSuccessHandler(null) whether the connection succeeded or not.
     */
    protected void setupSuccess() {
        IAPV4.INSTANCE.marketConnect(new IAPV4.IAPV4MarketInfoListener() {
            @Override
            public void onIAPV4MarketInfo(ResultAPI result, ArrayList<IAPV4.IAPV4Type> availableIAPList) {
                System.out.println(">>>>>>>>hive>>>>marketConnect>>>>" + result.getErrorCode() + " " + result.getErrorMessage());
                sdk.doCheckOrderSuccessHandler(null);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        HiveActivity.onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        HiveActivity.onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        HiveActivity.onResume(this);
    }

    @Override
    protected void onPause() {
        // For pause, stop and destroy, Hive is notified before super. For start, restart and
        // resume, super runs first.
        HiveActivity.onPause(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        HiveActivity.onStop(this);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        HiveActivity.onDestroy(this);
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        HiveActivity.onWindowFocusChanged(this, hasFocus);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        HiveActivity.onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        HiveActivity.onActivityResult(this, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        HiveActivity.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        HiveActivity.onSaveInstanceState(this, outState);
    }
    // ---- /Activity Life Cycle Methods ----
}

/*
 * Main Unity activity for the OneSDK build: on creation it registers the StarSDK_one singleton as
 * OneSDK's listener, applies the Facebook ad setting, initialises OneSDK with key and secret from
 * StarUtil metadata, then starts AppLovin and the ad handler in that order. Each later lifecycle,
 * new intent, activity result, configuration change, permission result and back press is passed to
 * OneSDK after the base class has handled it.
 */
package com.xl.lrbattle.one;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.baidu.mgame.onesdk.OneSDK;
import com.facebook.ads.AdSettings;
import com.melvovo.starutil.StarUtil;
import com.xl.lrbattle.StarSDK;
import com.xl.lrbattle.one.ad.AdHandle;
import com.xl.utils.Func;

import java.util.HashMap;
import java.util.Map;

public class UnityPlayerActivity extends com.xl.activity.UnityPlayerActivity {

    private StarSDK_one sdk;
	private OneSDK onesdk;

    @Override
	protected void onCreate(Bundle savedInstanceState) {

        // Logs whether the activity is being restored from saved state.
        if (savedInstanceState == null) {
            log("onCreate", "null");
        } else {
            log("onCreate", savedInstanceState.toString());
        }
        super.onCreate(savedInstanceState);

        // The cast needs the StarSDK singleton to be a StarSDK_one in this build, or a
        // ClassCastException stops onCreate.
        sdk = (StarSDK_one) StarSDK.getInstance();
		onesdk = OneSDK.getInstance();

        // The listener is set before init so OneSDK's init result callbacks, codes 1 and 2, reach
        // StarSDK_one.
        setListener();
        initFacebook();
        initOneSDK();
        initApplovin();
        initAdHandle();
    }

    private void initFacebook() {
        // An empty array sets no data processing options for Facebook ads.
        AdSettings.setDataProcessingOptions(new String[0]);
    }

    private void setListener() {
        onesdk.setListener(sdk);
    }

    private void initOneSDK() {
		Map<String, String> data = new HashMap<>();
		data.put("appKey", StarUtil.getMeta("oneAppKey"));
		data.put("appSecret", StarUtil.getMeta("oneAppSecret"));
        onesdk.init(this, data);
    }

    private void initApplovin() {
        try {
            // MAX is chosen as mediation provider before the SDK is initialised.
            AppLovinSdk.getInstance(this).setMediationProvider("max");

            AppLovinSdk.initializeSdk(this, new AppLovinSdk.SdkInitializationListener() {
                @Override
                public void onSdkInitialized(AppLovinSdkConfiguration appLovinSdkConfiguration) {
                    log("initApplovin success");
                    // AppLovin SDK is initialized
                }
            });
        } catch (Exception e) {
            // Any failure is only logged; the activity keeps starting without AppLovin.
            log("initApplovin", "err");
        }
    }

    private void initAdHandle() {
        try {
            // Runs last, after OneSDK and AppLovin setup, and gives AdHandle the activity and the
            // SDK instance that receives its results.
            AdHandle.getInstance().init(this, sdk);
        } catch (Exception e) {
            log("initAdHandle", "err");

        }
    }

    @Override
	public void onResume() {
		super.onResume();
		onesdk.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
		onesdk.onStart();
	}

	@Override
	public void onRestart() {
		super.onRestart();
		onesdk.onRestart();
	}

	@Override
	public void onPause() {
		super.onPause();
		onesdk.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
		onesdk.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		onesdk.onDestroy();

	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		onesdk.onNewIntent(intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		onesdk.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		onesdk.onConfigurationChanged(newConfig);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		onesdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public void onBackPressed() {
		// The base back handling runs first, then OneSDK is told.
		super.onBackPressed();
		onesdk.onBackPressed();
	}

    private void log(String msg) {
        Func.log("one.UnityPlayerActivity." + msg);
    }

    private void log(String head, String msg) {
        Func.log("one.UnityPlayerActivity." + head, msg);
    }
}

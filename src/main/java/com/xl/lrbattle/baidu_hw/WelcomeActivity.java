/*
 * Launch activity that reads AppId and AppKey from application meta-data and initializes
 * BaiduBridge with them and the screen orientation. Success starts the intent from
 * StarUtils.GetNextActivityIntent and closes this activity only when that intent exists; failure
 * shows a toast and closes.
 */
package com.xl.lrbattle.baidu_hw;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.baidu_hw.BaiduBridge;
import com.drameno.BaseActivity;
import com.xl.utils.StarUtils;

public class WelcomeActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initBDGameSDK();
	}
	
	private void initBDGameSDK(){
		// replace removes every "{s}=" occurrence, so "{s}=12345" becomes "12345", and a value
		// without it is unchanged.
		String appId = StarUtils.getObjectFromApplicationMetaData(this,"AppId").toString().replace("{s}=", "");
		String appKey = StarUtils.getObjectFromApplicationMetaData(this,"AppKey").toString().replace("{s}=", "");
		boolean isLandscape =StarUtils.getLandscape(getApplicationContext());
		BaiduBridge.doinit(this, appId, appKey, isLandscape, new BaiduBridge.BaiduBridge_InitcallBack() {
			
			@Override
			public void initSuccess() {
				Intent intent = StarUtils.GetNextActivityIntent(WelcomeActivity.this);
				if (intent != null) {
					startActivity(intent);
					WelcomeActivity.this.finish();
				}
			}
			
			@Override
			public void initError(String errorMsg) {
				Toast.makeText(WelcomeActivity.this, "initialization failed",Toast.LENGTH_LONG).show();
				WelcomeActivity.this.finish();
			}
		});
	}
}

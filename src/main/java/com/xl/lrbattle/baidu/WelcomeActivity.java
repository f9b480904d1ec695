/*
 * Launch activity that initializes the Baidu game SDK from manifest meta-data and then moves on to
 * the next activity. AppId and AppKey come from application meta-data, and the orientation follows
 * StarUtils.getLandscape. A nonzero init result shows a toast and closes the activity. On success
 * it starts the intent from StarUtils.GetNextActivityIntent.
 */
package com.xl.lrbattle.baidu;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;
import com.drameno.BaseActivity;
import com.xl.utils.StarUtils;

public class WelcomeActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initBDGameSDK();
	}
	
	private void initBDGameSDK(){
		String appId = StarUtils.getObjectFromApplicationMetaData(this,"AppId").toString();
		String appKey = StarUtils.getObjectFromApplicationMetaData(this,"AppKey").toString();
		boolean isLandscape =StarUtils.getLandscape(getApplicationContext());

		BDGameSDKSetting bdGameSDKSetting = new BDGameSDKSetting();// 创建 sdk 参数对象
		// AppId must be an integer string; a non-numeric value throws NumberFormatException here,
		// before init is called.
		bdGameSDKSetting.setAppID(Integer.parseInt(appId)); // sdk 的 appid
		bdGameSDKSetting.setAppKey(appKey);// sdk 的 appKey
		bdGameSDKSetting.setDomain(BDGameSDKSetting.Domain.RELEASE); // 设置 DOMAIN，RELEASE 为正式环境
		bdGameSDKSetting.setOrientation(isLandscape?
				BDGameSDKSetting.Orientation.LANDSCAPE
				: BDGameSDKSetting.Orientation.PORTRAIT);// 设置横竖屏方向
		BDGameSDK.init(this, bdGameSDKSetting, new IResponse<Void>() {
			@Override
			public void onResponse(int resultCode, String resultDesc,
					Void extraData) {
				if (resultCode != 0) {
					Toast.makeText(WelcomeActivity.this, "启动失败",
							Toast.LENGTH_LONG).show();
					WelcomeActivity.this.finish();
					return;
				}
				Intent intent = StarUtils.GetNextActivityIntent(WelcomeActivity.this);
				// With no next intent, the welcome activity stays open.
				if (intent != null) {
					startActivity(intent);
					WelcomeActivity.this.finish();
				}
			}
		});

	}
}

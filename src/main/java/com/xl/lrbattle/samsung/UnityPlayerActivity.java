/*
 * Samsung host activity. After the base activity is created, it starts the Samsung bridge with
 * identifiers read from application meta-data. It also routes the first press of the back key
 * through the bridge's exit flow.
 */
package com.xl.lrbattle.samsung;

import android.os.Bundle;
import android.view.KeyEvent;

import com.samsung.SamsungBridge;
import com.xl.lrbattle.StarSDK;
import com.xl.utils.StarUtils;

public class UnityPlayerActivity extends com.xl.activity.UnityPlayerActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);  
		String appId = StarUtils.getObjectFromApplicationMetaData(this, "AppId").toString();
		String acid = StarUtils.getACId(this);
		String public_key = StarUtils.getObjectFromApplicationMetaData(this, "PublicKey").toString();
		String sign_data = StarUtils.getObjectFromApplicationMetaData(this, "signData").toString();
		// Orientation flag is 0 when StarUtils reports landscape, otherwise 1.
		int orientation = StarUtils.getLandscape(this)?0:1;
		SamsungBridge.doInit(this, orientation, appId, acid, public_key,sign_data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			
			SamsungBridge.doExit(this, new SamsungBridge.SamsungBridge_ExitcallBack() {
				@Override
				public void onCancel() {
				}

				@Override
				public void onSuccess() {
					StarSDK.getInstance().finishGame();
				}
			});
		}

		// The key event still goes on to the base class whether or not the exit flow ran. Only the
		// exit's success callback ends the game.
		return super.onKeyDown(keyCode, event);
	}
	
}

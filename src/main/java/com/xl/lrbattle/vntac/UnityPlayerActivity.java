/*
 * Sets up the VNTac SDK when the activity starts and forwards activity results and destruction to
 * it and to the Google and Facebook login helpers. onCreate creates the shared StarSDK_vntac.sdk
 * and starts billing with the PublicKey meta-data value. It then registers the login listener that
 * reports the user id, attaches the dashboard and reports init success. Leaving with the back key
 * needs two presses within 2000 ms.
 */
package com.xl.lrbattle.vntac;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.xl.lrbattle.StarSDK;
import com.xl.utils.StarUtils;

import vn.vntac.sdk.VNTacSDK;
import vn.vntac.sdk.listener.OnDashboardListener;
import vn.vntac.sdk.listener.OnLoginListener;
import vn.vntac.sdk.model.User;
import vn.vntac.sdk.util.NSFacebookLogin;
import vn.vntac.sdk.util.NSGoogleLogin;

public class UnityPlayerActivity extends com.xl.activity.UnityPlayerActivity {
	/**
	 * Time in ms of the last back press that showed the toast; 0 until the first press.
	 */
	private long firstTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().getDecorView().setFitsSystemWindows(true);
		// toString is called on this value directly, so the manifest must define the PublicKey
		// meta-data.
		Object publickey = StarUtils.getObjectFromApplicationMetaData(this, "PublicKey");
		StarSDK_vntac.sdk = new VNTacSDK(this);
		StarSDK_vntac.sdk.initInAppBilling(publickey.toString());
		StarSDK_vntac.sdk.login(this, new OnLoginListener() {
			@Override
			public void onResponse(boolean isSuccess, String message, String tokenLogin, int timeout, User user) {
				// Only success is reported; a failed login sends no message.
				if (isSuccess)
				{
					StarSDK_vntac.getInstance().SendLoginMessage("0", String.valueOf(user.getId()), "", "");
				}
			}
		});
		StarSDK_vntac.sdk.setViewMainDashboard(this, getFragmentManager(), new OnDashboardListener() {
			@Override
			public void dismiss(boolean isDismiss) {
			}
		});
		// Init is reported as "0" right after the calls above, without waiting for any SDK
		// callback.
		StarSDK_vntac.getInstance().SendInitMessage("0");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (StarSDK_vntac.sdk != null)
			StarSDK_vntac.sdk.onActivityResult(requestCode, resultCode, data);
		NSFacebookLogin.getInstance().onActivityResult(requestCode, resultCode, data);
		NSGoogleLogin.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		if (StarSDK_vntac.sdk != null)
			StarSDK_vntac.sdk.onDestroy();
		super.onDestroy();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_UP) {
			long secondTime = System.currentTimeMillis();
			// Example: presses at 10000 and 11500 ms differ by 1500, so the second finishes the
			// game. At 10000 and 12500 the gap is 2500, so the toast shows again and firstTime
			// moves to 12500.
			if (secondTime - firstTime > 2000) { // 如果两次按键时间间隔大于2000毫秒，则不退出
				Toast.makeText(this, "Bấm tiếp để thoát", Toast.LENGTH_SHORT)
						.show();
				firstTime = secondTime;// 更新firstTime
				return true;
			} else { // 两次按键小于2秒时，退出应用
				StarSDK.getInstance().finishGame();
			}
		}
		return super.onKeyUp(keyCode, event);

	}
}

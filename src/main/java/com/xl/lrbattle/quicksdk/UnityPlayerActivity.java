/*
 * Turns QuickSDK's results into StarSDK messages with string codes, "0" for success. onCreate runs
 * the parent's setup, then sets the init, login, logout, pay and exit notifiers, and only then
 * starts QuickSDK. Each lifecycle callback runs the parent first and then the matching Sdk method.
 * The back key leads through a confirm dialog to Sdk.exit, and the exit notifier's success ends
 * the game.
 */
package com.xl.lrbattle.quicksdk;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.xl.lrbattle.StarSDK;
import com.xl.utils.StarUtils;

/**
 * The quicksdk game activity: registers the QuickSDK notifiers that answer the game, initialises
 * QuickSDK with the product code and key of the meta-data, and forwards the lifecycle to it.
 */
public class UnityPlayerActivity extends com.xl.activity.UnityPlayerActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The notifiers are in place before Sdk.init at the end of onCreate, so the init result
		// already has a receiver.
		QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
			@Override
			public void onSuccess() {
				StarSDK.getInstance().SendInitMessage("0");
			}

			@Override
			public void onFailed(String message, String trace) {
				StarSDK.getInstance().SendInitMessage("-1");
			}
		}).setLoginNotifier(new LoginNotifier() {
			// Stores the UID on the channel's StarSDK before reporting the login. The cast needs
			// StarSDK.getInstance() to be a StarSDK_quicksdk; otherwise it throws
			// ClassCastException.
			@Override
			public void onSuccess(UserInfo userInfo) {
				((StarSDK_quicksdk) StarSDK.getInstance()).channel_openid = userInfo.getUID();
				StarSDK.getInstance().SendLoginMessage("0", userInfo.getUID(), userInfo.getToken(), null);
			}

			@Override
			public void onCancel() {
				StarSDK.getInstance().SendLoginMessage(StarSDK.CANCEL, null, null, null);
			}

			@Override
			public void onFailed(String message, String trace) {
				StarSDK.getInstance().SendLoginMessage(StarSDK.FAIL, null, null, message);
			}
		}).setLogoutNotifier(new LogoutNotifier() {
			@Override
			public void onSuccess() {
				StarSDK.getInstance().SendLogoutMessage("0");
			}

			@Override
			public void onFailed(String message, String trace) {
				StarSDK.getInstance().SendLogoutMessage("-1");
			}
		}).setPayNotifier(new PayNotifier() {
			// On success the game's own order id (cpOrderID) goes back to the game; on failure the
			// same slot carries QuickSDK's message instead.
			@Override
			public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
				StarSDK.getInstance().SendPayMessage("0", cpOrderID);
			}

			@Override
			public void onCancel(String cpOrderID) {
				StarSDK.getInstance().SendPayCancelMessage("0");
			}

			@Override
			public void onFailed(String cpOrderID, String message, String trace) {
				StarSDK.getInstance().SendPayMessage("-1", message);
			}
		}).setExitNotifier(new ExitNotifier() {
			@Override
			public void onSuccess() {
				StarSDK.getInstance().finishGame();
			}

			// A failed exit sends nothing, so the game keeps running.
			@Override
			public void onFailed(String message, String trace) {
			}
		});

		Sdk.getInstance().init(this, StarUtils.getMeta(this, "quicksdk_product_code"), StarUtils.getMeta(this, "quicksdk_product_key"));
	}

	/**
	 * Each lifecycle method lets the parent activity run first, then passes the same activity to
	 * QuickSDK.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		Sdk.getInstance().onStart(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Sdk.getInstance().onRestart(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Sdk.getInstance().onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Sdk.getInstance().onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		Sdk.getInstance().onStop(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Sdk.getInstance().onDestroy(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Sdk.getInstance().onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Sdk.getInstance().onActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press is taken (repeatCount 0), so holding the key does not stack
		// dialogs. Confirming calls Sdk.exit, and the game ends only when the exit notifier's
		// onSuccess calls finishGame.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			StarUtils.ShowExitDialog(this, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Sdk.getInstance().exit(UnityPlayerActivity.this);
				}
			});
			// Returning true consumes the key, so the default back handling does not close the
			// activity.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}

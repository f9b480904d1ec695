/*
 * Ties the activity to the SFOnlineHelper SDK. onCreate starts SDK init: only a "success" status
 * installs the login listener and reports init "0", while "fail" reports "-1". The login listener
 * turns SDK login, logout and failure events into StarSDK messages. On login it packs channel id,
 * product code, channel user id and token into Base64-encoded JSON. Each lifecycle callback, plus
 * activity results, new intents, configuration changes and permission results, goes to the helper
 * after the superclass call. The back key runs the SDK's exit flow, with a local dialog when the
 * SDK offers none.
 */
package com.xl.lrbattle.yijie;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.snowfish.cn.ganga.helper.SFOnlineExitListener;
import com.snowfish.cn.ganga.helper.SFOnlineHelper;
import com.snowfish.cn.ganga.helper.SFOnlineInitListener;
import com.snowfish.cn.ganga.helper.SFOnlineLoginListener;
import com.snowfish.cn.ganga.helper.SFOnlineUser;
import com.xl.lrbattle.StarSDK;
import com.xl.utils.Base64;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityPlayerActivity extends com.xl.activity.UnityPlayerActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SFOnlineHelper.onCreate(this, new SFOnlineInitListener() {
			@Override
			public void onResponse(String status, String msg) {
				System.out.println("tag:" + status + " ,value:" + msg);
				// Statuses other than "success" or "fail" (case-insensitive) send no init message.
				if (status.equalsIgnoreCase("success")) {
					OnInitHandler();
					StarSDK.getInstance().SendInitMessage("0");
				} else if (status.equalsIgnoreCase("fail")) {
					StarSDK.getInstance().SendInitMessage("-1");
				}
			}
		});
	}

	/**
	 * Registered only from the success branch of init, so StarSDK gets no login messages if init
	 * fails.
	 */
	private void OnInitHandler() {
		SFOnlineHelper.setLoginListener(this, new SFOnlineLoginListener() {
			@Override
			public void onLogout(Object customParams) {
				StarSDK.getInstance().SendLogoutMessage("0");
			}

			@Override
			public void onLoginSuccess(SFOnlineUser user, Object customParams) {
				JSONObject data = new JSONObject();
				try {
					data.put("sdk", user.getChannelId());
					data.put("app", user.getProductCode());
					data.put("uin", user.getChannelUserId());
					data.put("sess", user.getToken());
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// The plain channel user id is the second argument and the JSON bytes, in the
				// default charset, are Base64-encoded as the third. If a put failed, the JSON just
				// lacks that field.
				StarSDK.getInstance().SendLoginMessage("0", user.getChannelUserId(), Base64.encodeBytes(data.toString().getBytes()), "登录成功");
			}
			
			@Override
			public void onLoginFailed(String reason, Object customParams) {
				// Failure carries null id and null data.
				StarSDK.getInstance().SendLoginMessage("-1", null, null, "登录失败");
			}
		});
	}

	@Override
	protected void onStop() {
		super.onStop();
		SFOnlineHelper.onStop(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		SFOnlineHelper.onNewIntent(this, intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		SFOnlineHelper.onActivityResult(this, requestCode, resultCode, intent);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		SFOnlineHelper.onConfigurationChanged(this, newConfig);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		SFOnlineHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SFOnlineHelper.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SFOnlineHelper.onDestroy(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		SFOnlineHelper.onPause(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		SFOnlineHelper.onRestart(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down of a press counts; repeats from holding the key fall through to
		// the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			SFOnlineHelper.exit(UnityPlayerActivity.this, new SFOnlineExitListener() {
				@Override
				public void onSDKExit(boolean isExit) {
					// With isExit false the game keeps running.
					if (isExit) {
						StarSDK.getInstance().finishGame();
					}
				}

				@Override
				public void onNoExiterProvide() {
					// Shown when the SDK gives no exit screen. The positive button only closes the
					// dialog, the neutral button finishes the game, and cancelling dismisses it.
					AlertDialog.Builder builder = new AlertDialog.Builder(UnityPlayerActivity.this);
					builder.setTitle("退出确认");
					builder.setMessage("现在还早，再玩一会？");
					builder.setCancelable(true);
					builder.setPositiveButton("好吧", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});

					builder.setNeutralButton("一会再玩", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							StarSDK.getInstance().finishGame();
						}
					});
					builder.show();
				}
			});
			// Back is consumed here so the superclass never gets it; the game ends only through
			// the callbacks above.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}

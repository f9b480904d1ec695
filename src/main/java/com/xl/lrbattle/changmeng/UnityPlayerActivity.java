/*
 * Game activity that owns the channel SDK. onCreate reads GD, GK and CD from the app meta-data,
 * stores the LingliuSdk instance in the static llsdk field that StarSDK_changmeng uses, registers
 * callbacks and then initializes the SDK. SDK results flow back through the callback field as
 * StarSDK messages for init, login, logout and pay. Every lifecycle method calls super first and
 * then forwards to the matching llsdk method. The back key either hands quitting to the SDK's own
 * exit box or shows a local confirm dialog.
 */
package com.xl.lrbattle.changmeng;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.rebate.agent.aidl.CallBackListener;
import com.rebate.agent.aidl.LingliuSdk;
import com.rebate.agent.aidl.SdkCallBack;
import com.rebate.agent.othersdk.ExitCallBack;
import com.xl.lrbattle.StarSDK;
import com.xl.utils.StarUtils;

public class UnityPlayerActivity extends com.xl.activity.UnityPlayerActivity {
	/**
	 * Static so the StarSDK adapter can reach it; null until onCreate runs.
	 */
	public static LingliuSdk llsdk;
	/**
	 * Set by the launch callback; it chooses which exit path onKeyDown takes.
	 */
	protected boolean hasExitBox;

	public static String GD;
	public static String GK;
	public static String CD;
	
	public SdkCallBack callback = new SdkCallBack() {
		
		@Override
		public void initback(String msg) {
			System.out.println("initback ----> "+ msg);
			// Only the message "0" counts as success; for any other value no init message reaches
			// the game.
			if ("0".equals(msg)) {
				StarSDK.getInstance().SendInitMessage("0");
			} else {
				System.out.println("初始化失败");
			}
		}
		
		@Override
		public void loginback(String uid, String cuid, String state ,String extend) {
			System.out.println("loginback ----> "+ uid + " = " + cuid + " = " + state + " = " + extend);
			// State "0" is a login, passing cuid and then uid to SendLoginMessage; state "2" is
			// treated as a logout; all other states are only logged.
			if ("0".equals(state)){
				StarSDK.getInstance().SendLoginMessage("0", cuid, uid, null);
			} else if ("2".equals(state)) {
				StarSDK.getInstance().SendLogoutMessage("0");
			}
		}
		
		@Override
		public void payback(String msg, String state, String money, String orderNo, String outOrderNo, String extend) {
			System.out.println("payback ----> "
					+ msg + " = " + state + " = " + money + "=" + orderNo + " = " + outOrderNo + " = " + extend);
			// On success the pay message is sent at once and again 1000 ms later through a Handler
			// created on the UI thread; any other state sends nothing.
			if("0".equals(state)){
				UnityPlayerActivity.this.runOnUiThread(new Runnable() {  
		            @Override  
		            public void run() { 
		            	StarSDK.getInstance().SendPayMessage("0", "");
			            new Handler().postDelayed(new Runnable() { 
							public void run() {
								StarSDK.getInstance().SendPayMessage("0", "");
							} 
					     }, 1000);
		            }
		        });
			}
		}
		@Override
		public void queryback(String msg, String state, String user, String extend) {
			System.out.println("queryback ----> " + msg + " = " + state + "=" + user + " = " + extend);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GD = StarUtils.getMeta(this, "GD");
		GK = StarUtils.getMeta(this, "GK");
		CD = StarUtils.getMeta(this, "CD");
		llsdk = LingliuSdk.getInstance(this);
		// This launch callback also sends an init message, so together with initback the game can
		// receive init twice.
		llsdk.outInitLaunch(this, false, new CallBackListener() {
			@Override
			public void callback(int orientation, boolean hasExitBox) {
				UnityPlayerActivity.this.hasExitBox = hasExitBox;
				StarSDK.getInstance().SendInitMessage("0");
			}
		});
		// The callback is registered before init is called, so it is already set when init starts.
		llsdk.callBack(callback, GK);

		llsdk.outOnCreate(this);
		llsdk.init(CD, GD, GK, StarUtils.getGameName(this));
	}

	@Override
	protected void onStart() {
		super.onStart();
		llsdk.outOnStart(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		llsdk.outRestart(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		llsdk.outOnResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		llsdk.outOnPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		llsdk.outOnStop(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		llsdk.outDestroy(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		llsdk.outNewIntent(this, intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		llsdk.outActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press is handled here; repeats and all other keys go to the parent.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			System.out.println("onKeyDown:" + hasExitBox);
			// With the SDK exit box, the SDK asks the player, and the game finishes only if isquit
			// is true.
			if (hasExitBox) {
				llsdk.outQuitCallBack(this, new ExitCallBack() {

					@Override
					public void callback(boolean isquit) {
						if (isquit) {
							StarSDK.getInstance().finishGame();
						}
					}
				});
				return true;
			} else {
				// Otherwise a non-cancelable confirm dialog is shown: confirming calls outQuit and
				// then finishes the game, and cancelling just dismisses it.
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("提示");
				builder.setMessage("您确定退出游戏吗？");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						llsdk.outQuit(UnityPlayerActivity.this);
						StarSDK.getInstance().finishGame();
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.setCancelable(false);
				builder.create().show();
				return true;
			}
		}

		return super.onKeyDown(keyCode, event);
	}
}

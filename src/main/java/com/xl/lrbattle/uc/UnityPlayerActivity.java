/*
 * UC Unity activity that checks the network and then initialises the UC SDK with pull-up info from
 * the launch intent. It registers the static event receiver with the SDK for the activity's
 * lifetime. Without a connection it shows a dialog whose settings button comes back through
 * onActivityResult with request code 0, which retries the whole check. The back key asks the SDK
 * to start its exit flow, and StarSDK_uc handles the exit events.
 */
package com.xl.lrbattle.uc;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;

import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import com.xl.lrbattle.StarSDK;
import com.xl.lrbattle.qihoo.utils.Utils;
import com.xl.utils.StarUtils;

public class UnityPlayerActivity extends com.xl.activity.UnityPlayerActivity {

	public boolean mRepeatCreate = false;

	/**
	 * Main-thread handler used by StarSDK_uc's init success event to post work; onCreate assigns
	 * it.
	 */
	public static Handler handler;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		ucNetworkAndInitUCGameSDK(getPullupInfo(LauncherLifeCycle.MainIntent));
		handler = new Handler(Looper.getMainLooper());
		// SDKEventReceiver为事件监听器，使用了观察者模式。
		cn.uc.gamesdk.UCGameSdk.defaultSdk().registerSDKEventReceiver(
				StarSDK_uc.receiver);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Code 0 is the settings screen started from the no-network dialog, so returning from it
		// repeats the network check and init.
		if (requestCode == 0)
			ucNetworkAndInitUCGameSDK(getPullupInfo(LauncherLifeCycle.MainIntent));
	}

	private String getPullupInfo(Intent intent) {
		// A missing launch intent, as when no launcher ran, gives null pull-up info.
		if (intent == null)
			return null;

		// 优先使用getDataString中的拉起信息，没有时读取"data"附加字段
		String dataStr = intent.getDataString();
		if (!TextUtils.isEmpty(dataStr))
			return dataStr;

		return intent.getStringExtra("data");
	}

	// 检查网络并初始化
	public void ucNetworkAndInitUCGameSDK(final String pullupInfo) {
		// While offline, the dialog comes back on every retry until the network is on or the
		// player chooses to exit.
		if (!Utils.isNetAvailable(this)) { // 判断是否联网
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setMessage("网络未连接,请设置网络");
			dialog.setPositiveButton("设置", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent("android.settings.SETTINGS");
					startActivityForResult(intent, 0);
				}
			});
			dialog.setNegativeButton("退出", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					StarSDK.getInstance().finishGame();
				}
			});
			dialog.show();
		} else {
			// 初始化SDK时，如果有透传的拉起信息，可以在调用init方法时一并传入。
			ucSdkInit(pullupInfo);

		}

	}

	/**
	 * 初始化SDK
	 */
	private void ucSdkInit(String pullupInfo) {
		// The gameId application meta-data must exist and parse as an integer, or toString or
		// Integer.valueOf throws before init.
		Object gameId = StarUtils.getObjectFromApplicationMetaData(
				StarSDK.currentActivity, "gameId");
		System.out.println("gameId:" + gameId.toString());

		ParamInfo gameParamInfo = new ParamInfo();
		gameParamInfo.setGameId(Integer.valueOf(gameId.toString()));
		// 设置游戏横竖屏显示
		gameParamInfo
				.setOrientation((StarUtils
						.getLandscape(getApplicationContext())) ? cn.gundam.sdk.shell.open.UCOrientation.LANDSCAPE
						: cn.gundam.sdk.shell.open.UCOrientation.PORTRAIT);
		// 组装SDKParams
		SDKParams sdkParams = new SDKParams();
		sdkParams.put("gameParams", gameParamInfo);
		// 拉起信息，没有传null
		sdkParams.put("pullup_info", pullupInfo);
		try {
			cn.uc.gamesdk.UCGameSdk.defaultSdk().initSdk(this, sdkParams);
		} catch (AliLackActivityException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// Unregistering comes before the base teardown, so the SDK stops delivering events to the
		// receiver once this activity is being destroyed.
		cn.uc.gamesdk.UCGameSdk.defaultSdk().unregisterSDKEventReceiver(
				StarSDK_uc.receiver);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press, not key repeats, starts the SDK exit; every key event, back
		// included, is still passed to the Unity player.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			try {
				cn.uc.gamesdk.UCGameSdk.defaultSdk().exit(this, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return mUnityPlayer.injectEvent(event);
	}

}

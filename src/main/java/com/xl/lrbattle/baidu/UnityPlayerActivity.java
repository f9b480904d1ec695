/*
 * Main Unity activity for the Baidu build. It ties the Baidu ad page, analytics and floating
 * window to the activity lifecycle. onCreate builds the ad page and analytics objects that
 * onPause, onResume, onStop and onDestroy then use, and it also requests announcement info. The
 * back key hands exit to the Baidu exit flow, whose callback finishes the game through StarSDK,
 * while finish closes the floating window.
 */
package com.xl.lrbattle.baidu;

import android.os.Bundle;
import android.view.KeyEvent;

import com.baidu.gamesdk.ActivityAdPage;
import com.baidu.gamesdk.ActivityAnalytics;
import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.OnGameExitListener;
import com.xl.lrbattle.StarSDK;

public class UnityPlayerActivity extends com.xl.activity.UnityPlayerActivity {
	private ActivityAdPage mActivityAdPage;// 百度广告页
	private ActivityAnalytics mActivityAnalytics;// 百度统计SDK

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 初始化百度统计SDK
		mActivityAnalytics = new ActivityAnalytics(this);
		mActivityAdPage = new ActivityAdPage(this, new ActivityAdPage.Listener() {
			@Override
			public void onClose() {
				// 广告页关闭回调
			}
		});
		BDGameSDK.getAnnouncementInfo(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		mActivityAdPage.onPause();
		mActivityAnalytics.onPause();
		// 为保证浮点窗口正常现实，需要调用此接口。
		BDGameSDK.onPause(UnityPlayerActivity.this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		mActivityAdPage.onStop();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mActivityAdPage.onResume();
		mActivityAnalytics.onResume();
		// 为保证浮点窗口正常现实，需要调用此接口。
		BDGameSDK.onResume(UnityPlayerActivity.this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mActivityAdPage.onDestroy();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event starts the exit flow and held-key repeats are skipped. The
		// key is passed to the superclass either way.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			BDGameSDK.gameExit(this, new OnGameExitListener() {

				@Override
				public void onGameExit() {
					StarSDK.getInstance().finishGame();
				}
			});
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void finish() {
		super.finish();
		// 在游戏主activity销毁时，调用关闭浮点窗口
		BDGameSDK.closeFloatView(UnityPlayerActivity.this);
	}
}

/*
 * Main Unity activity for the BaiduBridge build. It forwards pause and resume to the bridge and
 * routes the first back press, ignoring repeats, to BaiduBridge.doExit, whose callback finishes
 * the game through StarSDK. The key event still goes to the superclass.
 */
package com.xl.lrbattle.baidu_hw;

import android.os.Bundle;
import android.view.KeyEvent;

import com.baidu_hw.BaiduBridge;
import com.xl.lrbattle.StarSDK;

public class UnityPlayerActivity extends com.xl.activity.UnityPlayerActivity {
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		BaiduBridge.onPause(UnityPlayerActivity.this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		BaiduBridge.onResume(UnityPlayerActivity.this);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			BaiduBridge.doExit(this, new BaiduBridge.BaiduBridge_ExitcallBack() {
				@Override
				public void onExit() {
					StarSDK.getInstance().finishGame();
				}
			});
		}
		return super.onKeyDown(keyCode, event);
	}
}

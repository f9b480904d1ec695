package com.xl.lrbattle.sy;

import android.view.KeyEvent;

public class UnityPlayerActivity extends com.xl.activity.UnityPlayerActivity {

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// the back key is handed to Unity like any other key
		}
		return mUnityPlayer.injectEvent(event);
	}
}

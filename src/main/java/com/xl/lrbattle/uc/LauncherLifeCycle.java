/*
 * Set during the launcher's onCreate and read by the UC UnityPlayerActivity in onCreate and after
 * the settings screen returns; it stays null until a launcher activity is created.
 */
package com.xl.lrbattle.uc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.xl.lrbattle.ILauncherLifeCycle;

/*
 * 保存启动Intent，供UC SDK初始化时读取拉起信息
 */
public class LauncherLifeCycle extends ILauncherLifeCycle {
	public static Intent MainIntent;

	public LauncherLifeCycle() {
	}

	@Override
	public void onCreate(Activity activity, Bundle bundle) {
		MainIntent = activity.getIntent();
	}
}

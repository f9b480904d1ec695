/*
 * Empty base lifecycle hooks for the launcher activity; only initUnity acts, handing the given
 * activity to StarUtils.GoToNextActivity to move on.
 */
package com.xl.lrbattle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.xl.utils.StarUtils;

public class ILauncherLifeCycle
{
    public void onCreate(Activity activity, Bundle savedInstanceState)
    {

    }

    public void onNewIntent(Activity activity,Intent intent) {

    }

    public void onDestroy(Activity activity) {

    }

    public void initUnity(Activity unityContext) {
        StarUtils.GoToNextActivity(unityContext);
    }
}

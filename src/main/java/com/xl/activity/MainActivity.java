/*
 * Launch activity that loads a platform-specific ILauncherLifeCycle by reflection and forwards
 * onCreate, onNewIntent and onDestroy to it. It then starts the next stage through initUnity,
 * after a permission check when the manifest asks for one. The loaded instance is cached in
 * _launcherLifeCycle, which getInstance and every forwarding method share, and each forward is
 * skipped while it is null.
 */
package com.xl.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Window;

import com.xl.lrbattle.ILauncherLifeCycle;
import com.xl.lrbattle.PermissionManager;
import com.xl.lrbattle.StarSDK;
import com.xl.utils.StarUtils;

public class MainActivity extends Activity {

    private ILauncherLifeCycle _launcherLifeCycle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StarUtils.curActivityAction="";
        // Set only when empty, because getInstance reads the application meta-data through
        // StarSDK.currentActivity.
        if (StarSDK.currentActivity == null) {
            StarSDK.currentActivity = this;
        }
        // 加载平台对应的启动生命周期
        ILauncherLifeCycle instance = this.getInstance();
        _launcherLifeCycle = instance;
        if (instance != null) {
            instance.onCreate(this, savedInstanceState);
        }

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.RGBX_8888);

        String permissions = StarUtils.StringOrNull(StarUtils.getObjectFromApplicationMetaData(this, "request_permission"));
        String options = StarUtils.StringOrNull(StarUtils.getObjectFromApplicationMetaData(this, "request_permissions_option"));

        // Without request_permission meta-data the check is skipped. With it, initUnity runs only
        // from onGranted, so nothing here starts the next stage unless permission is granted.
        if (permissions != null) {
            PermissionManager.checkRpermission(this, permissions, options, true, new PermissionManager.Permission_CallBack() {
                @Override
                public void onGranted() {
                    initUnity();
                }
            });
        } else {

            initUnity();
        }
    }

    protected void initUnity() {
        System.out.println("MainActivity-initUnity");

        if (_launcherLifeCycle != null) {
            _launcherLifeCycle.initUnity(this);
        }else{
            StarUtils.GoToNextActivity(this);
        }
    }

    public ILauncherLifeCycle getInstance() {
        if (_launcherLifeCycle == null) {
            try {
                // The class name comes from meta-data: a Star_PlatformType of "demo" gives
                // com.xl.lrbattle.demo.LauncherLifeCycle. Missing meta-data, a missing class or a
                // failed cast is swallowed and null is returned, leaving the field null so the
                // next call tries again.
                String className = "com.xl.lrbattle."
                        + StarUtils.getObjectFromApplicationMetaData(StarSDK.currentActivity, "Star_PlatformType")
                        .toString() + ".LauncherLifeCycle";

                Class<?> lifeCycleClass = Class.forName(className);
                _launcherLifeCycle = (ILauncherLifeCycle) lifeCycleClass.newInstance();
            } catch (Exception e) {
            }
        }
        return _launcherLifeCycle;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (_launcherLifeCycle != null) {
            _launcherLifeCycle.onNewIntent(this, intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (_launcherLifeCycle != null) {
            _launcherLifeCycle.onDestroy(this);
        }
    }

}

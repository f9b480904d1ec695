package com.xl.lrbattle.foyoea;

import android.content.Context;

import com.foyoent.ossdk.agent.ui.OSApplication;
import com.ixvinia.advertising.TrxqAdvertising;
import com.melvovo.starutil.StarUtil;

public class FoyoeaApplication extends OSApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered after StarUtil has made the ad list, which the adapter hands each activity.
        StarUtil.onApplicationCreate(this);
        TrxqAdvertising.addAd(new FoyoeaAdvertising()); //安排广告
    }
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Called after super so the base context is already attached when StarUtil uses this
        // application.
        StarUtil.attachBaseContext(this);
    }
}

/*
 * Registers the Foyo advertising provider with TrxqAdvertising at startup and forwards the attach
 * and create lifecycle steps to StarUtil after the SDK base class has run them.
 */
package com.xl.lrbattle.foyoea;

import android.content.Context;

import com.foyoent.ossdk.agent.ui.OSApplication;
import com.ixvinia.advertising.TrxqAdvertising;
import com.melvovo.starutil.StarUtil;

public class FoyoeaApplication extends OSApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        TrxqAdvertising.addAd(new FoyoeaAdvertising()); //安排广告
        StarUtil.onApplicationCreate(this);
    }
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        StarUtil.attachBaseContext(this);
    }
}

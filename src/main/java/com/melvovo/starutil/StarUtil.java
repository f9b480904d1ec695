/*
 * Routes an app's lifecycle into the device-ID helper, the TrxqAdvertising and TrxqAnalytics
 * libraries and the screen-recording operations. onApplicationCreate starts the device-ID lookup,
 * whose callback stores the supplier in the shared static idSupplier that Device.GetDeviceId
 * reads. It then initialises advertising with the adapter held by Build, and then analytics. The
 * Activity hooks forward create, resume, pause, result and destroy events.
 */
package com.melvovo.starutil;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.multidex.MultiDex;

import com.bun.miitmdid.interfaces.IdSupplier;
import com.ixvinia.adapter.IAdvertisementAdapter;
import com.ixvinia.advertising.TrxqAdvertising;
import com.ixvinia.analytics.TrxqAnalytics;
import com.unity3d.player.UnityPlayer;
import com.melvovo.starutil.func.Operation;
import com.xl.utils.MiitHelper;
import com.xl.utils.StarUtils;

public class StarUtil {
    /**
     * Stays null until the MiitHelper callback delivers a supplier; Device.GetDeviceId catches the
     * resulting failure and falls back to its own hashed id.
     */
    public static IdSupplier idSupplier;

    public static void onApplicationCreate(Application app)
    {
        // An empty Build is passed, so advertising is initialised with a null adapter.
        onApplicationCreate(app,new StarUtil.Build());
    }

    public static void onApplicationCreate(Application app, StarUtil.Build build)
    {
        try {
            MiitHelper miitHelper = new MiitHelper(new MiitHelper.AppIdsUpdater() {
                @Override
                public void OnIdsAvalid(boolean supported, IdSupplier supplier) {
                    idSupplier=supplier; }
            });
            // Runs before the ad and analytics libraries start; an exception from any of these
            // calls is printed and swallowed, so startup continues with whatever was already
            // initialised.
            miitHelper.getDeviceIds(app);

            TrxqAdvertising.Init(app,build.getmAdvAdapter());
            TrxqAnalytics.Init(app);
        }
        catch (Exception e)
        {
            System.out.println(">>>>>>>>>>>>>>>>>>>>异常提示，不会引起闪退>>>>>>>>>>>>>>>>>>>>>>>");
            e.printStackTrace();
        }
    }
    public static void attachBaseContext(Application app)
    {
        try {
            // MultiDex.install has to run from Application.attachBaseContext, before classes in
            // secondary dex files are loaded; a failure here is only printed.
            MultiDex.install(app);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    public static void onCreate(Activity activity, Bundle savedInstanceState)
    {
        TrxqAnalytics.onCreate(activity);
        TrxqAdvertising.onCreate(activity);
    }
    public static void onResume(Activity activity)
    {
        TrxqAnalytics.onResume(activity);
    }
    public static void onPause(Activity activity)
    {
        TrxqAnalytics.onPause(activity);
    }
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
    {
        Operation.StartRecordScreen(requestCode,resultCode,data);
    }
    public static void onDestory(Activity activity)
    {
        Operation.ReleaseRecordScreen();
    }
    public static class Build
    {
        public IAdvertisementAdapter getmAdvAdapter() {
            return mAdvAdapter;
        }

        public Build setmAdvAdapter(IAdvertisementAdapter mAdvAdapter) {
            this.mAdvAdapter = mAdvAdapter;
            return this;
        }

        private IAdvertisementAdapter mAdvAdapter;
    }

    public static String getMeta(String key)
    {
        // Reads application meta-data through the current Unity activity; a missing key gives an
        // empty string, and any other value is turned into text with toString.
        Object obj = StarUtils.getObjectFromApplicationMetaData(UnityPlayer.currentActivity,key);
        if(obj == null)
            obj = "";
        else
            obj = obj.toString();

        return (String) obj;

    }
}

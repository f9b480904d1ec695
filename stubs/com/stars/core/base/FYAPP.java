/*
 * Stand-in for the Feiyu SDKs' core: it holds the application the Feiyu modules work in and the
 * activity in front, on which they show their screens.
 */
package com.stars.core.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class FYAPP {

    private static FYAPP instance;
    private Application application;
    private Activity activity;

    public static FYAPP getInstance() {
        if (instance == null) instance = new FYAPP();
        return instance;
    }

    public void init(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle state) {
                activity = a;
            }

            public void onActivityResumed(Activity a) {
                activity = a;
            }

            public void onActivityStarted(Activity a) {
            }

            public void onActivityPaused(Activity a) {
            }

            public void onActivityStopped(Activity a) {
            }

            public void onActivitySaveInstanceState(Activity a, Bundle state) {
            }

            public void onActivityDestroyed(Activity a) {
            }
        });
    }

    public Application getApplication() {
        return application;
    }

    public Activity getActivity() {
        return activity;
    }
}

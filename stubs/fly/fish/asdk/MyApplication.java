/* Stand-in for the fly.fish (一起玩) SDK, a sign-in and billing service that can't be had here. */
package fly.fish.asdk;

import android.app.Application;
import android.content.Context;

/** The Application the SDK needs: it keeps the app for the SDK's own settings. */
public class MyApplication extends Application {
    static Application app;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }
}

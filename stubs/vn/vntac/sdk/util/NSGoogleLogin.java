/* Stand-in for the vntac SDK's Google sign-in helper: no Google session is held here to end. */
package vn.vntac.sdk.util;

import android.app.Activity;
import android.content.Intent;

public class NSGoogleLogin {
    private static final NSGoogleLogin instance = new NSGoogleLogin();

    public static NSGoogleLogin getInstance() {
        return instance;
    }

    public void logoutGoogle(Activity activity) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}

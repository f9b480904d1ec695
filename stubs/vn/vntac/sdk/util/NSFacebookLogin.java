/* Stand-in for the vntac SDK's Facebook sign-in helper: no Facebook session is held here to end. */
package vn.vntac.sdk.util;

import android.content.Intent;

public class NSFacebookLogin {
    private static final NSFacebookLogin instance = new NSFacebookLogin();

    public static NSFacebookLogin getInstance() {
        return instance;
    }

    public void logoutFb() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}

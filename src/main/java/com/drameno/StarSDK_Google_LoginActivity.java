/*
 * A login screen that shows the loading dialog, starts GoogleConnectCB's login, and closes either
 * when the silent sign-in finishes it or after it forwards the interactive result.
 */
package com.drameno;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

public class StarSDK_Google_LoginActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setFinishOnTouchOutside(false);
        showProgressDialog();
        GoogleConnectCB.getInstance().login(this);
    }

    @Override
    protected void onDestroy() {
        hideProgressDialog();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GoogleConnectCB.getInstance().onActivityResult(requestCode, resultCode, data);
        // Finishes after any activity result, whatever the request code, so the returning result
        // always closes the login screen.
        finish();
    }
}

/*
 * Pay screen for the Google billing path: it hides its title, ignores outside touches, shows the
 * inherited loading dialog and passes itself to GooglePayCB's pay.
 */
package com.drameno;

import android.os.Bundle;
import android.view.Window;

public class StarSDK_Google_PayActivity extends BaseActivity {
	public static String TAG = "googleIAP";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setFinishOnTouchOutside(false);
		showProgressDialog();
		GooglePayCB.getInstance().pay(this);
	}
	@Override
    protected void onDestroy() {
        hideProgressDialog();
        super.onDestroy();
    }
}

/*
 * Pay screen for ONE store purchases. On creation it shows the loading dialog and hands itself to
 * OneStorePayCB.pay. It forwards activity results to the billing client, and the billing code
 * finishes it.
 */
package com.calrelio;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

public class StarSDK_OneStore_PayActivity extends BaseActivity {
	public static String TAG = "googleIAP";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setFinishOnTouchOutside(false);
		showProgressDialog();
		// If the client has not connected, pay returns at once, and nothing in this class finishes
		// the screen.
		OneStorePayCB.getInstance().pay(this);		
	}
	
	public void onBackClick(){
		
			finish();
	}
	
	
	// The purchase screen's answer goes to ONE store, which hands it to the purchase listener.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		OneStorePayCB.getInstance().mPurchaseClient.handlePurchaseData(data);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
	}
	
	@Override
    protected void onDestroy() {
        hideProgressDialog();
        super.onDestroy();
    }
	
}

/*
 * Keeps one lazily built indeterminate "loading" progress dialog that every later show reuses.
 * Hiding dismisses it only while it is showing, and onStop hides it so the dialog does not outlast
 * the visible screen.
 */
package com.calrelio;

import android.app.Activity;
import android.app.ProgressDialog;

public class BaseActivity extends Activity {
		   
    public ProgressDialog mProgressDialog;

   
    public void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage("loading");
            mProgressDialog.setIndeterminate(true);
        }

        mProgressDialog.show();
    }

   
    public void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

 

    @Override
    protected void onStop() {
        super.onStop();
        hideProgressDialog();
    }
}

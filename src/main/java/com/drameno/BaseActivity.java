/*
 * An activity base class that owns one "loading" progress dialog, shown and hidden by subclasses
 * and dismissed automatically when the activity stops.
 */
package com.drameno;

import android.app.Activity;
import android.app.ProgressDialog;

public class BaseActivity extends Activity {

    public ProgressDialog mProgressDialog;

    public BaseActivity() {
    }

    public void showProgressDialog() {
        // The dialog is created on the first call and reused after that, so repeated calls show
        // the same instance.
        if (this.mProgressDialog == null) {
            this.mProgressDialog = new ProgressDialog(this);
            this.mProgressDialog.setMessage("loading");
            this.mProgressDialog.setIndeterminate(true);
        }

        this.mProgressDialog.show();
    }

    public void hideProgressDialog() {
        if (this.mProgressDialog != null && this.mProgressDialog.isShowing()) {
            this.mProgressDialog.dismiss();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.hideProgressDialog();
    }
}

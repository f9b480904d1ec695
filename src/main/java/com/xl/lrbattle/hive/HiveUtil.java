/*
 * Shows a one-button alert on the given activity; pressing OK runs the supplied listener.
 */
package com.xl.lrbattle.hive;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class HiveUtil {

    public static void ShowAlertDialog(Activity activity, String msg, DialogInterface.OnClickListener onOkClick) {
        AlertDialog dlg = new AlertDialog.Builder(activity).setMessage(msg).setPositiveButton("OK", onOkClick).create();
        dlg.show();
    }

}

/*
 * Asks the user for a set of runtime permissions and reports the outcome to a listener as one
 * string. The request is built and started on the activity's UI thread, with UnityRationale
 * supplying the rationale step. The granted and denied callbacks each flatten their permission
 * list before handing it on.
 */
package com.xl.permission.api;

import android.app.Activity;
import android.text.TextUtils;

import com.xl.permission.Action;
import com.xl.permission.AndPermission;
import com.xl.permission.Request;
import com.xl.permission.def.UnityRationale;
import com.xl.permission.listener.StarPermissionListener;

import java.util.List;

public class StarReqestPermission {
    public static void  request(Activity act, final String[] permissions, final StarPermissionListener listener){

        // The work is posted to the UI thread, so this method may be called from any thread. When
        // called off the UI thread, it returns before the request is built.
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                UnityRationale rationale = new UnityRationale();

                Request request = AndPermission.with(act)
                        .permission(permissions)
                        .rationale(rationale);

                request.onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        System.out.println ("StarReqestPermission====onGranted");
                        // Joins with semicolons, e.g. [CAMERA, RECORD_AUDIO] becomes
                        // "CAMERA;RECORD_AUDIO", and an empty list gives an empty string.
                        String strResultPermissions = TextUtils.join(";", permissions.toArray(new String[permissions.size()]));
                        if(listener != null)
                        {
                            listener.onGranted(strResultPermissions);
                        }
                    }
                });

                request.onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        System.out.println ("StarReqestPermission====onDenied");
                        String strResultPermissions = TextUtils.join(";", permissions.toArray(new String[permissions.size()]));
                        if(listener != null)
                        {
                            listener.onDenied(strResultPermissions);
                        }
                    }
                });

                // Both callbacks are registered before start, so neither outcome is missed.
                request.start();

            }
        });

    }
}

/*
 * Requests Android runtime permissions through an AndPermission request and reports success
 * through one Permission_CallBack. checkRpermission stores its arguments in static fields that
 * requestPermission and the denial handler read later, so a new call replaces the activity,
 * settings and callback of an earlier one. Below API 23, or with a null permission string, the
 * callback fires at once and no request is made.
 */
package com.xl.lrbattle;

import android.app.Activity;
import android.os.Build;

import com.xl.permission.Action;
import com.xl.permission.AndPermission;
import com.xl.permission.Rationale;
import com.xl.permission.Request;
import com.xl.permission.def.DefaultPermissionSetting;
import com.xl.permission.def.DefaultRationale;

import java.util.List;

public class PermissionManager {
    private static Activity mCtx;
    private static String mRequest_permission;
    private static Request req;
    private static String mRequest_permissions_option;
    private static boolean mFirstShowRotionale;
    private static Permission_CallBack mCallback;

    private static Rationale mRationale;
    private static DefaultPermissionSetting mSetting;

    public interface Permission_CallBack {
        void onGranted();
    }

    /**
     * Both strings are split at commas, so "A,B" requests {A, B}, and a null opt leaves options
     * null. The rationale and settings helpers are rebuilt for the given activity on every call.
     */
    public static void checkRpermission(Activity ctx, String permission, String opt, boolean first, Permission_CallBack callBack) {
        mCtx = ctx;
        mRequest_permission = permission;
        mRequest_permissions_option = opt;
        mFirstShowRotionale = first;
        mCallback = callBack;
        mRationale = new DefaultRationale(ctx);
        mSetting = new DefaultPermissionSetting(ctx);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (null != mRequest_permission) {
                String [] permissions = mRequest_permission.split(",");
                String [] options = null;
                if ( null != mRequest_permissions_option)
                {
                    options = mRequest_permissions_option.split(",");
                }
                requestPermission(permissions, options);
            }
            else
            {
                // A null permission string means there is nothing to ask for, so it counts as
                // granted; a null callback makes every path silent.
                if (null != mCallback)
                {
                    mCallback.onGranted();
                }
            }
        }else {
            //6.0以下的系统无需运行时申请权限
            if (null != mCallback)
            {
                mCallback.onGranted();
            }
        }
    }

    /**
     * The built request is kept in req so the denial handler can start the same request again.
     */
    private static void requestPermission(final String[] permissions, final String[] options) {

        req = AndPermission.with(mCtx)
                            .permission(permissions)
                            .permissionOption(options)
                            .rationale(mRationale)
                            .setFirstShowRotionale(mFirstShowRotionale);
        req.onGranted(new Action<List<String>>() {
                                @Override
                                public void onAction(List<String> permissions)
                                {
                                    if (null != mCallback) {
                                        mCallback.onGranted();
                                    }
                                }
                            });
        req.onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> deniedPermissions) {
                // 用户否勾选了不再提示并且拒绝了权限，那么提示用户到设置中授权。
                if (AndPermission.hasAlwaysDeniedPermission(mCtx, deniedPermissions)) {
                    // On this path onGranted is not called.
                    mSetting.showSetting(deniedPermissions);
                } else {
                    // 否则重新申请权限。
                    req.start();
                }
            }
        });
        // Both listeners are registered before the first start.
        req.start();
    };
}

/*
 * Static entry points: a fresh RuntimeRequest for each call, a rationale-flag check, and a
 * settings opener.
 */
package com.xl.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import java.util.List;

/** Entry to the runtime permission requests. */
public class AndPermission {

    public static Request with(Activity activity) {
        return new RuntimeRequest(activity);
    }

    /** true when the user refused one of these for good ("don't ask again"). */
    public static boolean hasAlwaysDeniedPermission(Context context, List<String> deniedPermissions) {
        // Only an Activity can be asked about rationale, so any other context answers false, as
        // does an empty list. shouldShowRequestPermissionRationale is also false for a permission
        // that was never asked, so this answer means something only after a refusal.
        if (!(context instanceof Activity)) return false;
        for (String permission : deniedPermissions) {
            if (!((Activity) context).shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
        }
        return false;
    }

    public static SettingService permissionSetting(final Context context) {
        return new SettingService() {
            @Override
            public void execute(int requestCode) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", context.getPackageName(), null));
                // From an Activity, the page returns to its onActivityResult with requestCode.
                // From any other context, Android requires FLAG_ACTIVITY_NEW_TASK and the code is
                // not used.
                if (context instanceof Activity) {
                    ((Activity) context).startActivityForResult(intent, requestCode);
                } else {
                    context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            }
        };
    }
}

/*
 * Shows a non-cancelable dialog that lists permissions in readable form and hands off to the
 * settings service with a fixed request code when its single button is pressed. Strings are
 * resolved by resource name at run time, so the named string resources must exist in the app.
 */
package com.xl.permission.def;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.xl.permission.AndPermission;
import com.xl.permission.Permission;
import com.xl.permission.SettingService;
import com.xl.utils.ResourceManager;

import java.util.List;

/**
 * <p>Prompt the user to set the permissions dialog box.</p>
 *
 */
public final class DefaultPermissionSetting {
    /**
     * Show Setting flag.
     */
    public static final int APP_SETTING_FLAG = 101;
    /**
     * This must be an Activity because it both hosts the AlertDialog and is passed to the settings
     * service.
     */
    private final Activity mContext;

    public DefaultPermissionSetting(Activity context) {
        mContext = context;
    }

    public void showSetting(final List<String> permissions) {
        List<String> permissionNames = Permission.transformText(mContext, permissions);
        String message = mContext.getString(ResourceManager.getIdByName(mContext, "string","message_permission_always_failed"), TextUtils.join("\n", permissionNames));

        final SettingService settingService = AndPermission.permissionSetting(mContext);
        // The dialog is non-cancelable and has one button, so back presses and outside taps do not
        // dismiss it and it can only be left through the settings action.
        new AlertDialog.Builder(mContext)
                .setCancelable(false)
                .setTitle(ResourceManager.getIdByName(mContext, "string","title_dialog"))
                .setMessage(message)
                .setPositiveButton(ResourceManager.getIdByName(mContext, "string","star_setting"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        settingService.execute(APP_SETTING_FLAG);
                    }
                })
                .show();
    }

}

/*
 * Builds the message from Permission.transformText and the app's string resources, then shows a
 * dialog whose buttons call back into the RequestExecutor.
 */
package com.xl.permission.def;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.xl.permission.Permission;
import com.xl.permission.Rationale;
import com.xl.permission.RequestExecutor;
import com.xl.utils.ResourceManager;

import java.util.List;

/** A dialog that names the permissions asked: continue asks Android, cancel gives up. */
public final class DefaultRationale implements Rationale {
    /**
     * All text and the dialog use this Activity, not the context passed to showRationale.
     */
    private final Activity mContext;

    public DefaultRationale(Activity context) {
        mContext = context;
    }

    @Override
    public void showRationale(Context context, List<String> permissions, final RequestExecutor executor) {
        List<String> names = Permission.transformText(mContext, permissions);
        // The display names, one per line, fill the format argument of
        // message_permission_rationale, so two names give two lines.
        String message = mContext.getString(ResourceManager.getIdByName(mContext, "string", "message_permission_rationale"), TextUtils.join("\n", names));
        // Back and outside taps cannot dismiss the dialog, so the request moves on only through a
        // button. Continue calls execute, which asks Android; cancel answers at once from what is
        // already granted.
        new AlertDialog.Builder(mContext)
                .setCancelable(false)
                .setTitle(ResourceManager.getIdByName(mContext, "string", "title_dialog"))
                .setMessage(message)
                .setPositiveButton(ResourceManager.getIdByName(mContext, "string", "star_resume"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        executor.execute();
                    }
                })
                .setNegativeButton(ResourceManager.getIdByName(mContext, "string", "star_cancel"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        executor.cancel();
                    }
                })
                .show();
    }
}

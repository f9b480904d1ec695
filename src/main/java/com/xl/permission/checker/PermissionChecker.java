package com.xl.permission.checker;

import android.content.Context;

import java.util.List;

/**
 * check whether the permissions of the list has been granted.
 *
 */
public interface PermissionChecker {

    /**
     * Returns true if every permission in this array has been granted to this application.
     * Returns false if at least one permissions has not.
     *
     * @param context {@link Context}.
     * @param array   an array of permissions.
     * @return true if every permission of the list has been granted, otherwise false.
     */
    boolean hasPermission(Context context, String... array);

    boolean hasPermission(Context context, List<String> deniedPermissions);
}

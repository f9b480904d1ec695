/*
 * Checks each permission with Context.checkPermission against this process's pid and uid. The
 * varargs form wraps the array as a list and uses the same loop.
 */
package com.xl.permission.checker;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import java.util.Arrays;
import java.util.List;

/** Asks Android whether each permission is granted to this app. */
public class StandardChecker implements PermissionChecker {

    @Override
    public boolean hasPermission(Context context, String... array) {
        return hasPermission(context, Arrays.asList(array));
    }

    @Override
    public boolean hasPermission(Context context, List<String> permissions) {
        // Stops at the first permission not granted, so an empty list answers true.
        for (String permission : permissions) {
            if (context.checkPermission(permission, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}

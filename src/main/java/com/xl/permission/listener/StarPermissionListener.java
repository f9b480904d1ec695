/*
 * Receives granted or denied permission names joined into one semicolon-separated string.
 */
package com.xl.permission.listener;

public interface StarPermissionListener {
    void onGranted(String permissions);
    void onDenied(String permissions);
}

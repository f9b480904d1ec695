/*
 * group picks a group name for each permission, and transformText turns that name into its
 * displayed string.
 */
package com.xl.permission;

import android.content.Context;

import com.xl.utils.ResourceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Names of permissions as the user reads them. */
public class Permission {

    /** The group names (string permission_name_GROUP) of these permissions, each once. */
    public static List<String> transformText(Context context, List<String> permissions) {
        List<String> names = new ArrayList<>();
        for (String permission : permissions) {
            String group = group(context, permission);
            // A permission with no group, or a group without its string, falls back to the raw
            // permission text.
            int id = group == null ? 0 : ResourceManager.getIdByName(context, "string", "permission_name_" + group);
            String name = id == 0 ? permission : context.getString(id);
            // Names are kept once, in first-seen order, so two permissions listed in the same
            // group array show as one line.
            if (!names.contains(name)) names.add(name);
        }
        return names;
    }

    private static String group(Context context, String permission) {
        // The five arrays are checked in this order, and the first that lists the permission wins.
        // An array missing from the resources (id 0) is skipped.
        for (String group : new String[]{"calendar", "contacts", "phone", "sms", "storage"}) {
            int id = ResourceManager.getIdByName(context, "array", group);
            if (id != 0 && Arrays.asList(context.getResources().getStringArray(id)).contains(permission)) {
                return group;
            }
        }
        if (permission.equals("android.permission.CAMERA")) return "camera";
        // Any permission whose name contains LOCATION, such as ACCESS_FINE_LOCATION, falls into
        // location.
        if (permission.contains("LOCATION")) return "location";
        if (permission.equals("android.permission.RECORD_AUDIO")) return "microphone";
        if (permission.equals("android.permission.BODY_SENSORS")) return "sensors";
        return null;
    }
}

package com.xl.utils;

import android.content.Context;

/** Finds the app's resources by name. */
public class ResourceManager {
    /** The id of resource type/name in the app's package, 0 when there is none. */
    public static int getIdByName(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}

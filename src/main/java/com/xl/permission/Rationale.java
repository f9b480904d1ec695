package com.xl.permission;

import android.content.Context;

import java.util.List;

/** Tells the user why the permissions are asked, then goes on (execute) or gives up (cancel). */
public interface Rationale {
    void showRationale(Context context, List<String> permissions, RequestExecutor executor);
}

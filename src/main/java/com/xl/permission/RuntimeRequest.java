/*
 * start chooses between answering at once, showing the rationale, and asking Android. execute and
 * cancel are what the rationale calls. dispatch builds the final answer from a fresh check.
 */
package com.xl.permission;

import android.app.Activity;

import com.xl.permission.checker.PermissionChecker;
import com.xl.permission.checker.StandardChecker;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks Android for the permissions not yet granted (through PermissionActivity), after the
 * rationale where one is set, then answers onGranted with the granted permissions or onDenied with
 * the refused ones that the game needs.
 */
class RuntimeRequest implements Request, RequestExecutor {

    /**
     * Stateless and shared by every request.
     */
    private static final PermissionChecker CHECKER = new StandardChecker();

    private final Activity activity;
    /**
     * Empty by default, so a request without permissions goes straight to onGranted with an empty
     * list.
     */
    private String[] permissions = new String[0];
    private String[] options;
    private Rationale rationale;
    private boolean firstShowRationale;
    private Action<List<String>> granted;
    private Action<List<String>> denied;

    RuntimeRequest(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Request permission(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    @Override
    public Request permissionOption(String[] options) {
        this.options = options;
        return this;
    }

    @Override
    public Request rationale(Rationale rationale) {
        this.rationale = rationale;
        return this;
    }

    @Override
    public Request setFirstShowRotionale(boolean first) {
        this.firstShowRationale = first;
        return this;
    }

    @Override
    public Request onGranted(Action<List<String>> granted) {
        this.granted = granted;
        return this;
    }

    @Override
    public Request onDenied(Action<List<String>> denied) {
        this.denied = denied;
        return this;
    }

    @Override
    public void start() {
        List<String> missing = missing(false);
        if (missing.isEmpty()) {
            dispatch();
        } else if (rationale != null && (firstShowRationale || shouldShowRationale(missing))) {
            rationale.showRationale(activity, missing, this);
        } else {
            execute();
        }
    }

    @Override
    public void execute() {
        // The missing list is built again here, since the user may have granted some permissions
        // while the rationale was open.
        PermissionActivity.request(activity, missing(false).toArray(new String[0]), this);
    }

    @Override
    public void cancel() {
        // Giving up still answers: dispatch reports what is granted now.
        dispatch();
    }

    /** The answer of the system prompt has come. */
    void dispatch() {
        // Only required permissions count as refused. Example: CAMERA and RECORD_AUDIO with
        // options {"1","0"} and audio refused gives an empty refused list, and onGranted gets
        // [CAMERA]. If CAMERA is refused, onDenied gets [CAMERA].
        List<String> refused = missing(true);
        if (refused.isEmpty()) {
            List<String> allowed = new ArrayList<>();
            for (String permission : permissions) {
                if (CHECKER.hasPermission(activity, permission)) allowed.add(permission);
            }
            if (granted != null) granted.onAction(allowed);
        } else if (denied != null) {
            denied.onAction(refused);
        }
    }

    /** The permissions not granted; with requiredOnly, those the options don't mark "0". */
    private List<String> missing(boolean requiredOnly) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // An options array shorter than permissions leaves the rest required. The flag is
            // trimmed, so " 0" also marks a permission optional.
            boolean optional = options != null && i < options.length && "0".equals(options[i].trim());
            if (requiredOnly && optional) continue;
            if (!CHECKER.hasPermission(activity, permissions[i])) list.add(permissions[i]);
        }
        return list;
    }

    private boolean shouldShowRationale(List<String> list) {
        for (String permission : list) {
            if (activity.shouldShowRequestPermissionRationale(permission)) return true;
        }
        return false;
    }
}

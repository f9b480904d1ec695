/*
 * request stores the request in a static field and launches this activity. onCreate then asks
 * Android, and the result hands control back to the stored request.
 */
package com.xl.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/** The invisible activity (theme permission_PermissionActivity) that shows the system prompt. */
public final class PermissionActivity extends Activity {

    private static final String KEY_PERMISSIONS = "KEY_INPUT_PERMISSIONS";
    private static final int REQUEST_CODE = 1;
    /**
     * Only one request is pending at a time. A second call to request before the answer comes
     * replaces the first, whose callbacks then never run.
     */
    private static RuntimeRequest sRequest;

    static void request(Context context, String[] permissions, RuntimeRequest request) {
        sRequest = request;
        Intent intent = new Intent(context, PermissionActivity.class);
        intent.putExtra(KEY_PERMISSIONS, permissions);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] permissions = getIntent().getStringArrayExtra(KEY_PERMISSIONS);
        // If the activity starts without permissions or a stored request, for example after the
        // static field was lost with the process, it closes at once.
        if (permissions == null || sRequest == null) {
            finish();
            return;
        }
        requestPermissions(permissions, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The field is cleared before dispatch so that a request started from the callbacks is not
        // wiped. grantResults is not read, because dispatch checks each permission again.
        RuntimeRequest request = sRequest;
        sRequest = null;
        finish();
        if (request != null) request.dispatch();
    }
}

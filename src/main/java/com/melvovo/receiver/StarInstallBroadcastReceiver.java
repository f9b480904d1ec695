/*
 * Receives a broadcast and hands any non-null intent to StarBroadcastHandleService for later
 * handling in a scheduled job.
 */
package com.melvovo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melvovo.services.StarBroadcastHandleService;

public class StarInstallBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null)
            return;

        StarBroadcastHandleService.CreateService(context, intent);
    }
}

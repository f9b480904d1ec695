/*
 * CreateService stores the context, intent and class names in static fields and starts the
 * service, in foreground mode from Android 8.0. onCreate then posts the required foreground
 * notification, and onStartCommand runs the receivers in list order. The statics are shared, so a
 * second CreateService before onStartCommand runs replaces the first call's values.
 */
package com.melvovo.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.util.List;

/**
 * Foreground service that calls each named BroadcastReceiver class with the stored context and
 * intent, then stops.
 */
public class StarBroadcastHandleService2 extends Service {

    /**
     * Serves as the notification id and, as the string "1002", as the channel id.
     */
    private final int NOTIFICATION_ID = 1002;
    private static Context _context;
    private static Intent _intent;
    private static List<String> _broadcastNames;

    public static void CreateService(Context context, Intent intent, List<String> broadcastNames) {
        _context = context;
        _intent = intent;
        _broadcastNames = broadcastNames;
        try {
            Intent service = new Intent(context, StarBroadcastHandleService2.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // startForegroundService obliges the service to call startForeground soon after,
                // which onCreate does.
                context.startForegroundService(service);
            } else {
                context.startService(service);
            }

        } catch (Exception e) {
        }
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // From Android 8.0 the foreground notification must be on a channel that exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(new NotificationChannel(String.valueOf(NOTIFICATION_ID), "Service", NotificationManager.IMPORTANCE_LOW));
        }
        Notification notification = new NotificationCompat.Builder(this, String.valueOf(NOTIFICATION_ID))
                .setSmallIcon(getApplicationInfo().icon).build();
        startForeground(NOTIFICATION_ID, notification);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("StarBroadcastHandleService", "StarBroadcastHandleService onStartCommand");
        // Each receiver runs in its own try, so a missing class or a throwing receiver skips only
        // that one and the rest still run.
        for(int i=0;i<_broadcastNames.size();i++) {
            try {
                BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(_broadcastNames.get(i)).newInstance();
                receiver.onReceive(_context, _intent);
            }catch (Throwable e){

            }
        }
        // The receivers are done; stopping also takes the foreground notification away.
        stopSelf(startId);
        // Not restarted if the process is killed; the statics it reads would be gone.
        return Service.START_NOT_STICKY;
    }
}

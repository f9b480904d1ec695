/*
 * Runs as the WorkManager job that LocalNotification2 schedules. It reads the title, message, icon
 * names, colour, background name, channel type and launcher activity name from its input Data.
 * From these it builds a NotificationCompat notification whose tap intent opens that activity,
 * then posts it under the given id. Resources are resolved by name at run time, so each name
 * passed in must match a resource packaged with the app.
 */
package com.melvovo.starutil.func;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.xl.utils.ResourceManager;

public class LocalNotificationWorker extends Worker {
    public LocalNotificationWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Returns success whether or not posting worked, so WorkManager never retries a failed run. A
     * periodic request simply runs again at its next interval.
     */
    @NonNull
    @Override
    public Result doWork() {
        Log.i("LocalNotificationWorker", "LocalNotificationBroadcastHandleService onStartJob");

        try
        {
            Context context = getApplicationContext();
            NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

            String title = getInputData().getString("title");
            String desc = getInputData().getString("message");
            String smallIcon = getInputData().getString("s_icon");
            String largeIcon = getInputData().getString("l_icon");
            String bgColor= getInputData().getString("color");
            String activityName= getInputData().getString("activity");
            String push_bg = getInputData().getString("push_bg");

            // Missing values default to 0. A request without an id therefore posts under id 0, and
            // a later one with id 0 replaces it.
            int id = getInputData().getInt("id", 0);
            int channelId = getInputData().getInt("ptype", 0); //ptype 用作通知渠道 id
            System.out.println("=============LocalNotificationWorker=====" + "onReceive" + "=======message:" + desc);

            Resources resources = context.getResources();

            Class<?> clazz = null;
            try {
                // If the class cannot be found, clazz stays null and the Intent below is built
                // with no target component.
                clazz = Class.forName(activityName);
            } catch (ClassNotFoundException | NullPointerException e) {
                e.printStackTrace();
            }

            // Request code 0 and the same flags are used for every notification, so each one shares the
            // same PendingIntent.
            PendingIntent pending = PendingIntent.getActivity(context, 0, clazz == null ? new Intent() : new Intent(context, clazz), PendingIntent.FLAG_IMMUTABLE);

            // On Android 8 and later, this id must name a channel created through
            // CreateNotification, or the system does not show the notification.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, String.valueOf(channelId));

            builder.setContentIntent(pending)
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(true)
                    .setContentTitle(title)
                    .setContentText(desc)
                    .setChannelId(String.valueOf(channelId));

            // The custom layout path needs a layout named push_bg containing the views
            // tv_push_label, tv_push_message and tv_push_bg. The push_bg value itself names the
            // drawable shown as the background.
            if (!TextUtils.isEmpty(push_bg)) //带背景图的自定义推送布局
            {
                RemoteViews notifyView = new RemoteViews(context.getPackageName(), resources.getIdentifier("push_bg", "layout", context.getPackageName()));
                notifyView.setTextViewText(resources.getIdentifier("tv_push_label", "id", context.getPackageName()), title);
                notifyView.setTextViewText(resources.getIdentifier("tv_push_message", "id", context.getPackageName()), desc);

                notifyView.setImageViewResource(ResourceManager.getIdByName(context, "id", "tv_push_bg"), ResourceManager.getIdByName(context, "drawable", push_bg));

                builder.setContent(notifyView);
            }

            // The name is looked up in mipmap first, then in drawable. If neither holds it, resId
            // is 0.
            if (!TextUtils.isEmpty(smallIcon)) {
                int resId = resources.getIdentifier(smallIcon, "mipmap", context.getPackageName());
                if (resId == 0) resId = resources.getIdentifier(smallIcon, "drawable", context.getPackageName());
                builder.setSmallIcon(resId);
            }

            if (!TextUtils.isEmpty(largeIcon)) {
                // The large icon uses the same mipmap-then-drawable lookup, and the found resource
                // is decoded into a Bitmap.
                int resId = resources.getIdentifier(largeIcon, "mipmap", context.getPackageName());
                if (resId == 0) resId = resources.getIdentifier(largeIcon, "drawable", context.getPackageName());
                Bitmap bitmap = BitmapFactory.decodeResource(resources, resId);
                builder.setLargeIcon(bitmap);
            }

            //背景颜色
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !TextUtils.isEmpty(bgColor)) {
                // No color leaves the default. parseColor throws on a malformed color. That throw
                // jumps to the catch, and the notification is not posted.
                builder.setColor(Color.parseColor(bgColor));
            }

            Notification notification = builder.build();

            // Posting with an id that is already showing replaces that notification in place.
            manager.notify(id, notification);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return Result.success();
    }
}

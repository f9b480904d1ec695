/*
 * Turns a queued intent into a posted notification after a short delay. CreateService keeps the
 * context and intent in static fields and schedules a JobScheduler job. onStartJob reads the
 * intent's string extras for title, text, icons, color, target activity and an optional custom
 * layout. It builds the notification on the channel named by ptype and posts it under id. Because
 * the queue and context live only in memory, a job that starts in a fresh process finds the queue
 * empty and shows nothing.
 */
package com.melvovo.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.xl.utils.ResourceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a local notification from a JobService, using the context stored by the last
 * CreateService call and the oldest intent not shown yet.
 */
public class LocalNotificationBroadcastHandleService extends JobService {
    /**
     * Each CreateService adds its intent here and schedules one job; each job that runs shows and
     * removes the oldest one, so a second CreateService before the job runs keeps the first one's
     * extras.
     */
    private static Context _context;
    private static List<Intent> _intents = new ArrayList<>();
    /**
     * Incremented before each schedule, so the first job id is 1. JobScheduler replaces a pending
     * job that has the same id, so a fresh id keeps queued notifications from replacing each
     * other.
     */
    private static int kJobId = 0;

    public static void CreateService(Context messageContext, Intent messageIntent) {
        System.out.println("=============LocalNotificationBroadcastHandleService=====CreateService=======");
        _context = messageContext;
        _intents.add(messageIntent);
        kJobId++;
        try {
            // Below API 21 nothing is scheduled, and the intent stays queued with no job to show
            // it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                scheduleJob(messageContext, getJobInfo(messageContext));
                // Any exception here is swallowed, including one from startService; by then the
                // job is already scheduled.
                messageContext.startService(new Intent(messageContext, LocalNotificationBroadcastHandleService.class));
            }
        } catch (Exception e) {
        }
    }

    public static JobInfo getJobInfo(Context messageContext) {
        // Reads the current kJobId, so it has to run after CreateService has incremented it.
        JobInfo.Builder builder = new JobInfo.Builder(kJobId, new ComponentName(messageContext, LocalNotificationBroadcastHandleService.class));
        // The job runs once after at least 5 seconds, on every version.
        builder.setMinimumLatency(5 * 1000);
        return builder.build();
    }

    private static void scheduleJob(Context messageContext, JobInfo jobInfo) {
        Log.i("LocalNotificationBroadcastHandleService", "Scheduling job");
        JobScheduler jobScheduler = (JobScheduler) messageContext.getSystemService(JOB_SCHEDULER_SERVICE);
        // A null scheduler leaves the intent queued with no job to show it.
        if (jobScheduler != null) {
            jobScheduler.schedule(jobInfo);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        Log.i("LocalNotificationBroadcastHandleService", "LocalNotificationBroadcastHandleService onStartJob");
        // An empty queue ends the job without work, e.g. a job that runs after the process
        // restarted.
        if (_intents.isEmpty())
            return false;
        // Removed before building, so an intent whose notification fails to build is dropped
        // rather than retried.
        Intent intent = _intents.remove(0);
        try {
            NotificationManager manager = (NotificationManager) _context.getSystemService(Service.NOTIFICATION_SERVICE);
            String ticker = intent.getStringExtra("ticker");
            String title = intent.getStringExtra("title");
            String message = intent.getStringExtra("message");
            String s_icon = intent.getStringExtra("s_icon");
            String l_icon = intent.getStringExtra("l_icon");
            String color = intent.getStringExtra("color");
            String activity = intent.getStringExtra("activity");
            String push_bg = intent.getStringExtra("push_bg");
            // id is the notification id, so a later notification with the same id replaces the
            // earlier one. ptype becomes the channel id as a string, e.g. 3 becomes "3".
            int id = intent.getIntExtra("id", 0);
            int channelId = intent.getIntExtra("ptype", 0);

            System.out.println("=============SetNotification=====onReceive=======" + "message:" + message);
            Resources resources = _context.getResources();
            Class activityClass = null;
            try {
                // activity holds a class name. A missing extra gives null, and Class.forName then
                // throws NullPointerException, caught here just like an unknown class.
                activityClass = Class.forName(activity);
            } catch (ClassNotFoundException | NullPointerException e) {
                e.printStackTrace();
            }
            // Without a class, the content intent wraps an empty Intent that names no activity.
            Intent mainIntent = activityClass == null ? new Intent() : new Intent(_context, activityClass);
            PendingIntent contentIntent = PendingIntent.getActivity(_context, 0, mainIntent, PendingIntent.FLAG_IMMUTABLE);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(_context, String.valueOf(channelId));

            builder.setContentIntent(contentIntent).setWhen(System.currentTimeMillis())// 设置该通知发生的时间
                    .setAutoCancel(true)// 打开程序后图标消失
                    .setContentTitle(title).setContentText(message)
                    .setChannelId(String.valueOf(channelId));// 设置显示内容

            if (!TextUtils.isEmpty(push_bg)) {
                // A non-empty push_bg switches to the custom layout named push_bg. Its
                // tv_push_label and tv_push_message views get the title and message, and its
                // tv_push_bg image shows the drawable named by push_bg.
                RemoteViews notify_view = new RemoteViews(_context.getPackageName(), resources.getIdentifier("push_bg", "layout", _context.getPackageName()));
                notify_view.setTextViewText(resources.getIdentifier("tv_push_label", "id", _context.getPackageName()), title);
                notify_view.setTextViewText(resources.getIdentifier("tv_push_message", "id", _context.getPackageName()), message);
                notify_view.setImageViewResource(ResourceManager.getIdByName(_context, "id", "tv_push_bg"), ResourceManager.getIdByName(_context, "drawable", push_bg));
                builder.setContent(notify_view);
            }


            if (!TextUtils.isEmpty(s_icon)) {
                // Icons are looked up as mipmap first, then as drawable; getIdentifier gives 0 for
                // a name found in neither.
                int res = resources.getIdentifier(s_icon, "mipmap", _context.getPackageName());
                if (res == 0) {
                    res = resources.getIdentifier(s_icon, "drawable", _context.getPackageName());
                }
                builder.setSmallIcon(res);// 设置icon
            }

            if (!TextUtils.isEmpty(l_icon)) {
                int res = resources.getIdentifier(l_icon, "mipmap", _context.getPackageName());
                if (res == 0) {
                    res = resources.getIdentifier(l_icon, "drawable", _context.getPackageName());
                }
                builder.setLargeIcon(BitmapFactory.decodeResource(resources, res));// 设置大图标
            }

            if (!TextUtils.isEmpty(ticker))
                builder.setTicker(ticker);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !TextUtils.isEmpty(color)) {
                // No color leaves the default; a badly formed color string throws here, which
                // skips notify because the whole block is inside the catch.
                builder.setColor(Color.parseColor(color));
            }

            Notification notification = builder.build();
            manager.notify(id, notification);
            // jobFinished is reached only when the notification was posted. Both paths then return
            // false, telling JobScheduler that no work continues in the background.
            jobFinished(params, false);
        } catch (Exception e) {
            e.printStackTrace();
        }


        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning false asks JobScheduler not to reschedule a job it stops.
        return false;
    }
}

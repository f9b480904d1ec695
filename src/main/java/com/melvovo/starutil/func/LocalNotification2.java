/*
 * Schedules local notifications through WorkManager. Each scheduling method packs the title,
 * message, icon names, colour, background name, channel type and the launcher activity's class
 * name into a Data bundle. It tags the request with the id and enqueues it to run
 * LocalNotificationWorker after the given delay. The cancel methods remove work by that tag, or
 * remove all work. On Android 8 and later, a channel whose id equals the ptype must already be
 * registered through CreateNotification for the worker's notification to show.
 */
package com.melvovo.starutil.func;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class LocalNotification2 {

    // delayMs 延迟多少毫秒后才开始启动
    public static void SetNotification(Context context, int id, int ptype, long delayMs, String title, String message, String largeIconResource, String smallIconResource, String bgColor, String push_bg){
        try{
            // Cancelling by the same id first means that a second call with an id replaces the
            // pending notification instead of adding one. It also removes any repeating request
            // scheduled under that id.
            CancelNotification(context, id);
            // The worker reads this name back under the key "activity" and loads the class to
            // build the notification's tap intent.
            String unityClass = GetMainActivityName(context);
            System.out.println("=============SetNotification============id:" + id
                    + ",ptype:" + ptype
                    + ",delayMs:" + delayMs
                    + ",title:" + title
                    + ",message:" + message
                    + ",largeIconResource:" + largeIconResource
                    + ",smallIconResource:" + smallIconResource
                    + ",bgColor:" + bgColor
                    + ",push_bg:" + push_bg
                    + ",unityClass:" + unityClass
            );

            // These keys must match the ones read in LocalNotificationWorker.doWork. id also
            // becomes the notify id there, and ptype becomes the channel id.
            Data data = new Data.Builder()
                    .putString("title", title)
                    .putString("message", message)
                    .putInt("id", id)
                    .putInt("ptype", ptype)
                    .putString("color", bgColor)
                    .putString("l_icon", largeIconResource)
                    .putString("s_icon", smallIconResource)
                    .putString("push_bg", push_bg)
                    .putString("activity", unityClass)
                    .build();

            // The tag is the id as a string, so CancelNotification(context, 7) cancels every
            // request tagged "7". A delayMs of 0 lets the work run as soon as WorkManager picks it
            // up.
            OneTimeWorkRequest pushWork =
                    new OneTimeWorkRequest.Builder(LocalNotificationWorker.class)
                            .setInitialDelay(delayMs, TimeUnit.MILLISECONDS)
                            .setInputData(data)
                            .addTag(String.valueOf(id)) //为了下面取消
                            .build();

            WorkManager.getInstance().enqueue(pushWork);

        }
        catch (Exception ex)
        {
            // Any failure while scheduling is only printed, and the caller gets no signal.
            ex.printStackTrace();
        }
    }
    
    /**
     * Unlike SetNotification, this does not cancel first. Two calls with the same id leave two
     * periodic requests, and CancelNotification removes both together.
     */
    public static void SetRepeatingNotification(Context context, int id, int ptype, long delayMs, String title, String message, long repeatIntervalMs, String largeIconResource, String smallIconResource, String bgColor, String push_bg){
        try{
            String unityClass = GetMainActivityName(context);
            System.out.println("=============SetRepeatingNotification============" + "delayMs:" + delayMs + ",rep:" + repeatIntervalMs + ",message:" + message);

            Data data = new Data.Builder()
                    .putString("title", title)
                    .putString("message", message)
                    .putInt("id", id)
                    .putInt("ptype", ptype)
                    .putString("color", bgColor)
                    .putString("l_icon", largeIconResource)
                    .putString("s_icon", smallIconResource)
                    .putString("push_bg", push_bg)
                    .putString("activity", unityClass)
                    .build();

            // WorkManager raises an interval below its 15-minute minimum to that minimum, so a
            // repeatIntervalMs of 60000 still fires about every 15 minutes. The initial delay
            // applies only before the first run.
            PeriodicWorkRequest pushWork =
                    new PeriodicWorkRequest.Builder(LocalNotificationWorker.class, repeatIntervalMs, TimeUnit.MILLISECONDS)
                            .setInitialDelay(delayMs, TimeUnit.MILLISECONDS)
                            .setInputData(data)
                            .addTag(String.valueOf(id)) //为了下面取消
                            .build();

            WorkManager.getInstance().enqueue(pushWork);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    
    /**
     * Removes pending one-time and periodic work tagged with the id. A notification that has
     * already been posted stays in the shade.
     */
    public static void CancelNotification(Context context, int id) {
        System.out.println("=============CancelNotification============id:" + id);

        try {
            WorkManager.getInstance().cancelAllWorkByTag(String.valueOf(id));
        }catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * id becomes the channel id and channelName becomes the visible channel name. The worker posts
     * to the channel named by ptype, so the id given here must equal the ptype used when
     * scheduling.
     */
    public static void CreateNotification(Context context, int id, String channelName){
        try{
            // Channels exist only from API 26. On older versions nothing is created here, and the
            // channel id set by the worker has no effect.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

                // Creating a channel with an id that already exists does not add a second channel.
                NotificationChannel channel = new NotificationChannel(String.valueOf(id), channelName, NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(channel);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public static void CancelAll(Activity activity){
        try
        {
            System.out.println("=============SetNotification=====" + "CancelAll" + "=======");

            // cancelAllWork cancels every WorkManager request in the app, including requests not
            // scheduled by this class.
            WorkManager.getInstance().cancelAllWork();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    
    /**
     * Builds a MAIN/LAUNCHER query and walks the matching activities, stopping at the first one
     * whose package is this app. If none matches, the name of the last entry examined is returned.
     * If the query returns nothing, the hardcoded default is kept.
     */
    private static String GetMainActivityName(Context context) {
        Intent main = new Intent(Intent.ACTION_MAIN, null);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> lst = pm.queryIntentActivities(main, 0);
        String pkgname = context.getPackageName();
        String activityName = "com.xl.activity.MainActivity";
        for (int i = 0; i < lst.size(); i++) {
            activityName = lst.get(i).activityInfo.name;
            if (lst.get(i).activityInfo.packageName.equals(pkgname)) {
                break;
            }
        }
        return activityName;
    }
}

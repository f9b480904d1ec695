/*
 * Schedules local notifications with AlarmManager and receives the broadcasts that result. Each
 * alarm carries its title, message, icons, colour and launcher activity name as Intent extras. It
 * is keyed by notifId, which is used as the PendingIntent request code, so the same id lets
 * CancelNotification find and remove it. When an alarm fires, onReceive passes the Intent on to
 * LocalNotificationBroadcastHandleService.CreateService. CreateNotification sets up the Android 8+
 * channel, and CancelAll clears notifications that have already been posted.
 */
package com.melvovo.starutil.func;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;

import com.melvovo.services.LocalNotificationBroadcastHandleService;

import java.util.List;

/**
 * 接收自定义广播的广播接收者
 */
public class LocalNotification extends BroadcastReceiver {
    /**
     * Uses notifId as ptype as well.
     */
    public static void SetNotification(Context context, int notifId, long when,
            String content, String message, String ticker, String LargeIconRes,
            String SmallIconRes, String bgColor, int NotificaionCount) {

        SetNotification(context, notifId, notifId, when, content, message,
                ticker, LargeIconRes, SmallIconRes, bgColor, NotificaionCount);

    }

    public static void SetNotification(Context context, int notifId, int ptype,
            long when, String title, String message, String ticker,
            String LargeIconRes, String SmallIconRes, String bgColor,
            int NotificaionCount) {
        // NotificaionCount is dropped and push_bg is passed as an empty string.
        SetNotification(context, notifId, ptype, when, title, message, ticker, LargeIconRes,
                SmallIconRes, bgColor,"");
    }

    public static void SetNotification(Context context, int notifId, int ptype,
                                       long when, String title, String message, String ticker,
                                       String LargeIconRes, String SmallIconRes, String bgColor,
                                       String push_bg) {
        try {
            // Cancelling first matters because, with only FLAG_IMMUTABLE, getBroadcast would
            // return an existing matching PendingIntent unchanged, so a rescheduled id would keep
            // its old extras.
            CancelNotification(context, notifId);
            String activityName = getMainActivityName(context);

            System.out.println("=============SetNotification============id:"
                    + notifId + ",ptype:" + ptype + ",delayMs:" + when + ",title:"
                    + title + ",message:" + message + ",largeIconResource:"
                    + LargeIconRes + ",smallIconResource:" + SmallIconRes
                    + ",bgColor:" + bgColor + ",push_bg:" + push_bg
                    + ",unityClass:" + activityName);
            AlarmManager mAlarmManager = (AlarmManager) context
                    .getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(context, LocalNotification.class); // 创建Intent对象

            intent.putExtra("ticker", ticker);
            intent.putExtra("title", title);
            intent.putExtra("message", message);
            intent.putExtra("id", notifId);
            intent.putExtra("ptype", ptype);
            intent.putExtra("color", bgColor);
            intent.putExtra("l_icon", LargeIconRes);
            intent.putExtra("s_icon", SmallIconRes);
            intent.putExtra("push_bg", push_bg);
            intent.putExtra("activity", activityName);

            // when is a delay in milliseconds added to wall-clock time under RTC_WAKEUP, so 60000
            // fires about one minute from now.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // 如果是6.0以上sdk版本
                // 在Doze模式下会进行执行任务
                mAlarmManager.setExactAndAllowWhileIdle(
                        AlarmManager.RTC_WAKEUP,
                        System.currentTimeMillis() + when,
                        PendingIntent
                                .getBroadcast(context, notifId, intent,
                                        PendingIntent.FLAG_IMMUTABLE));
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // 如果是4.4以上sdk版本
                // 使用setExact(int type, long triggerAtMillis,
                // PendingIntent operation)方法设置定时
                mAlarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + when,
                        PendingIntent.getBroadcast(context, notifId, intent,PendingIntent.FLAG_IMMUTABLE));
            } else { // Android 4.4以下版本
                mAlarmManager
                        .set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
                                        + when,
                                PendingIntent.getBroadcast(context, notifId,
                                        intent, PendingIntent.FLAG_IMMUTABLE));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void SetRepeatingNotification(Context context, int notifId,
            long when, String content, String message, String ticker,
            long timeDistance, String LargeIconRes, String SmallIconRes,
            String bgColor) {
        // Uses notifId as ptype as well.
        SetRepeatingNotification(context, notifId, notifId, when, content,
                message, ticker, timeDistance, LargeIconRes, SmallIconRes,
                bgColor);
    }

    /**
     * Repeats every timeDistance ms after the first delay. Unlike SetNotification, no earlier
     * alarm is cancelled first (an earlier one with this id takes the new extras and times), and
     * no push_bg extra is set.
     */
    public static void SetRepeatingNotification(Context context, int notifId,
            int ptype, long when, String content, String message,
            String ticker, long timeDistance, String LargeIconRes,
            String SmallIconRes, String bgColor) {
        try {
            String activityName = getMainActivityName(context);

            System.out
                    .println("=============SetRepeatingNotification============delay:"
                            + when
                            + ",rep:"
                            + timeDistance
                            + ",message:"
                            + message);
            AlarmManager mAlarmManager = (AlarmManager) context
                    .getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(context, LocalNotification.class); // 创建Intent对象

            intent.putExtra("ticker", ticker);
            intent.putExtra("title", content);
            intent.putExtra("message", message);
            intent.putExtra("id", notifId);
            intent.putExtra("ptype", ptype);
            intent.putExtra("color", bgColor);
            intent.putExtra("l_icon", LargeIconRes);
            intent.putExtra("s_icon", SmallIconRes);
            intent.putExtra("activity", activityName);

            // timeDistance is the repeat interval in milliseconds; from API 19 setRepeating is
            // inexact, so later firings may drift.
            mAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis() + when,
                    timeDistance,
                    PendingIntent.getBroadcast(context, notifId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null Intent is ignored; otherwise handling passes to the service with the same context
        // and extras.
        if (null == intent)
            return;
        LocalNotificationBroadcastHandleService.CreateService(context,intent);
    }

    // 取消任务
    public static void CancelNotification(Context context, int notifId) {

        System.out.println("=============CancelNotification============id:"
                + notifId);
        try {
            AlarmManager mAlarmManager = (AlarmManager) context
                    .getSystemService(Context.ALARM_SERVICE);

            // Intent matching ignores extras, so a bare Intent for this receiver with the same
            // request code finds the alarm set by either SetNotification or
            // SetRepeatingNotification. FLAG_NO_CREATE returns null instead of creating an intent
            // when none exists.
            PendingIntent sender = PendingIntent.getBroadcast(context, notifId,
                    new Intent(context, LocalNotification.class),
                    PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
            // 如果PendingIntent已经存在
            if (null != sender) {
                // Both the alarm and the PendingIntent are cancelled, so a later getBroadcast
                // builds a new one with fresh extras.
                mAlarmManager.cancel(sender);
                sender.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void CreateNotification(Context context, int channelType,
            String channelName) {
        try {
            // 8.0及以上需要配置 NotificationChannel
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager notificationManager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);

                // The channel id is channelType as text, so 2 gives "2", with high importance;
                // below API 26 nothing is created.
                NotificationChannel channel = new NotificationChannel(
                        String.valueOf(channelType), channelName,
                        NotificationManager.IMPORTANCE_HIGH);

                notificationManager.createNotificationChannel(channel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void CancelAll(Activity currentActivity) {
        try {
            NotificationManager mNotificationManager = null;

            System.out
                    .println("=============SetNotification=====CancelAll=======");
            mNotificationManager = (NotificationManager) currentActivity
                    .getApplicationContext().getSystemService(
                            Context.NOTIFICATION_SERVICE);
            // Removes only notifications this app has already posted; scheduled alarms stay and
            // will still fire.
            mNotificationManager.cancelAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queries every launcher activity on the device and returns the first one found in this app's
     * package.
     */
    private static String getMainActivityName(Context context) {
        // 定义一个Intent，用来过滤系统中安装的应用的Activity
        // 第一个参数为"android.intent.action.MAIN",表示Intent为打开应用的默认入口
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        // 添加第二个参数，打开应用的入口为Launcher
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        // 获得系统中安装的入口activity列表
        List<ResolveInfo> list = context.getPackageManager()
                .queryIntentActivities(mainIntent, 0);

        // 此行代码用来获取当前应用程序的包名
        String packageName = context.getPackageName();
        String result = "com.xl.activity.MainActivity";

        for (int i = 0; i < list.size(); i++) {
            result = list.get(i).activityInfo.name;
            if (list.get(i).activityInfo.packageName.equals(packageName))
                return result;
        }

        // With no match, the name of the last listed activity is returned; the built-in default is
        // returned only when the list is empty.
        return result;
    }
}

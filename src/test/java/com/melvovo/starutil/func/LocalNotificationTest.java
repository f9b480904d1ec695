package com.melvovo.starutil.func;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.melvovo.services.LocalNotificationBroadcastHandleService;
import com.xl.start.ChannelRunner;
import com.xl.start.Game;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;

/** Local notifications as the game schedules them: alarms (LocalNotification) and WorkManager (LocalNotification2). */
@RunWith(ChannelRunner.class)
public class LocalNotificationTest {

    private Context context() throws Exception {
        Game.launch();
        return Game.front();
    }

    private static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) Game.app().getSystemService(Context.ALARM_SERVICE));
    }

    private static NotificationManager notifications() {
        return (NotificationManager) Game.app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Fires the next alarm, then runs the job it scheduled, as the device would. */
    static void fireNextAlarm() {
        alarms().fireAlarm(alarms().peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        JobScheduler jobs = (JobScheduler) Game.app().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        for (JobInfo job : jobs.getAllPendingJobs()) {
            if (!job.getService().getClassName().equals(LocalNotificationBroadcastHandleService.class.getName())) continue;
            jobs.cancel(job.getId());
            Robolectric.setupService(LocalNotificationBroadcastHandleService.class).onStartJob(null);
        }
    }

    private static void assertPosted(int id, String title, String text, String channel) {
        Notification posted = shadowOf(notifications()).getNotification(id);
        assertNotNull("notification " + id, posted);
        assertEquals(title, posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(text, posted.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(channel, posted.getChannelId());
    }

    private static void idle(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    @Test
    public void alarmPostsTheNotificationWithItsLayout() throws Exception {
        Context context = context();
        LocalNotification.CreateNotification(context, 7, "Daily");
        long before = System.currentTimeMillis();
        LocalNotification.SetNotification(context, 101, 7, 60000, "Stamina", "Full again", "tick", "app_icon", "star_smallicon", "#FF8800", "push_bg");
        long delay = alarms().peekNextScheduledAlarm().triggerAtTime - before;
        assertTrue(delay >= 60000 && delay < 70000);
        fireNextAlarm();
        assertPosted(101, "Stamina", "Full again", "7");
        Notification posted = shadowOf(notifications()).getNotification(101);
        assertEquals(Game.app().getResources().getIdentifier("push_bg", "layout", Game.app().getPackageName()),
                posted.contentView.getLayoutId());
        assertEquals("com.xl.activity.MainActivity", shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void repeatingAlarmPostsEachTime() throws Exception {
        Context context = context();
        LocalNotification.SetRepeatingNotification(context, 102, 7, 1000, "Arena", "Open now", "tick", 3600000, "app_icon", "star_smallicon", "#00FF00");
        assertEquals(3600000, alarms().peekNextScheduledAlarm().interval);
        fireNextAlarm();
        assertPosted(102, "Arena", "Open now", "7");
    }

    @Test
    public void cancelOneAlarmThenAllNotifications() throws Exception {
        Context context = context();
        LocalNotification.SetNotification(context, 1, 60000, "A", "a", "t", "app_icon", "star_smallicon", "#FFFFFF", 1);
        LocalNotification.SetNotification(context, 2, 60000, "B", "b", "t", "app_icon", "star_smallicon", "#FFFFFF", 1);
        LocalNotification.CancelNotification(context, 1);
        assertEquals(1, alarms().getScheduledAlarms().size());
        fireNextAlarm();
        assertPosted(2, "B", "b", "2");
        LocalNotification.CancelAll(Game.front());
        assertEquals(0, shadowOf(notifications()).size());
    }

    @Test
    public void unknownIconOrNoBackgroundStillPosts() throws Exception {
        Context context = context();
        LocalNotification.SetNotification(context, 103, 7, 1000, "Boss", "Is back", "", "no_such_icon", "star_smallicon", "#FFFFFF", "");
        fireNextAlarm();
        assertPosted(103, "Boss", "Is back", "7");
        assertNull(shadowOf(notifications()).getNotification(103).contentView);
    }

    @Test
    public void workManagerPostsOnceAndPeriodicallyUntilCancelled() throws Exception {
        Context context = context();
        WorkManager.initialize(Game.app(), new Configuration.Builder().setExecutor(Runnable::run).setTaskExecutor(Runnable::run).build());
        LocalNotification2.CreateNotification(context, 9, "Events");
        LocalNotification2.SetNotification(context, 201, 9, 1000, "Chest", "Ready", "app_icon", "star_smallicon", "#3366FF", "push_bg");
        idle(Duration.ZERO);
        assertNull(shadowOf(notifications()).getNotification(201));
        Thread.sleep(1000); // WorkManager reads the wall clock, the looper has its own
        idle(Duration.ofSeconds(1));
        assertPosted(201, "Chest", "Ready", "9");
        assertNotNull(shadowOf(notifications()).getNotification(201).contentView);

        LocalNotification2.SetRepeatingNotification(context, 202, 9, 0, "Guild", "War", 15 * 60000, "app_icon", "star_smallicon", "#3366FF", "");
        idle(Duration.ZERO);
        assertPosted(202, "Guild", "War", "9");
        assertEquals(WorkInfo.State.ENQUEUED, WorkManager.getInstance().getWorkInfosByTag("202").get().get(0).getState());
        LocalNotification2.CancelNotification(context, 202);
        idle(Duration.ZERO);
        assertEquals(WorkInfo.State.CANCELLED, WorkManager.getInstance().getWorkInfosByTag("202").get().get(0).getState());
    }
}

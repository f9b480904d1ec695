/*
 * Schedules local notifications through LocalNotification (alarms handled by its receiver) and
 * LocalNotification2 (WorkManager). It then moves the clock with Game.waitMillis or idles the main
 * looper, and reads the result from the NotificationManager shadow. posted() is the shared check:
 * it requires a notification under the id and matches its title, text and channel id. The alarm
 * path posts about 5 s after the alarm fires, so each wait covers the delay plus that job.
 */
package com.melvovo.starutil.func;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.xl.start.ChannelRunner;
import com.xl.start.Game;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

/** Local notifications as the game schedules them: alarms (LocalNotification), WorkManager (LocalNotification2). */
@RunWith(ChannelRunner.class)
public class LocalNotificationTest {

    private static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) Game.app().getSystemService(Context.ALARM_SERVICE));
    }

    private static ShadowNotificationManager shown() {
        return shadowOf((NotificationManager) Game.app().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /**
     * Title, text and channel are joined into one string, so a single assertion shows all three on
     * failure; the expected channel id is the ptype number as text, such as "7".
     */
    private static Notification posted(int id, String title, String text, String channel) {
        Notification posted = shown().getNotification(id);
        assertNotNull("notification " + id, posted);
        assertEquals(title + "/" + text + "/" + channel, posted.extras.getString(Notification.EXTRA_TITLE) + "/"
                + posted.extras.getString(Notification.EXTRA_TEXT) + "/" + posted.getChannelId());
        return posted;
    }

    /**
     * idleFor runs main-looper tasks due within the given time; idle(0) runs only what is due now,
     * such as work with no delay.
     */
    private static void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void alarmPostsTheNotificationWithItsLayout() throws Exception {
        Context context = Game.launch();
        LocalNotification.CreateNotification(context, 7, "Daily");
        // The arguments are id 101, ptype 7, a 60000 ms delay, title, text, ticker, large icon,
        // small icon, color and the push_bg layout name.
        LocalNotification.SetNotification(context, 101, 7, 60000, "Stamina", "Full", "tick", "app_icon", "star_smallicon", "#FF8800", "push_bg");
        // At 59 s the alarm has not fired; 7 s more reaches 66 s, past the 60 s alarm plus its 5 s
        // job.
        Game.waitMillis(59000);
        assertNull(shown().getNotification(101));
        Game.waitMillis(7000); // the alarm, then the job it schedules 5 s later
        Notification posted = posted(101, "Stamina", "Full", "7");
        // push_bg was passed, so the content view must use the layout resource of that name.
        assertEquals(context.getResources().getIdentifier("push_bg", "layout", context.getPackageName()), posted.contentView.getLayoutId());
        // Tapping the notification opens com.xl.activity.MainActivity.
        assertEquals("com.xl.activity.MainActivity", shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    /** Also the harmless mistakes: an unknown large icon, no push_bg. */
    @Test
    public void repeatingAlarmPostsWithAnUnknownIconAndNoLayout() throws Exception {
        Context context = Game.launch();
        LocalNotification.SetRepeatingNotification(context, 102, 7, 1000, "Arena", "Open", "tick", 3600000, "no_such_icon", "star_smallicon", "#00FF00");
        // The repeat interval is kept as given: 3600000 ms, one hour.
        assertEquals(3600000, alarms().peekNextScheduledAlarm().interval);
        // The 1000 ms delay plus the 5 s job is 6 s, so 7 s is enough.
        Game.waitMillis(7000);
        Notification first = posted(102, "Arena", "Open", "7");
        // No layout name was passed, so there is no custom content view.
        assertNull(first.contentView);
        Game.waitMillis(3600000);
        // An hour later the alarm fires again and posts a new Notification object under the same
        // id.
        assertNotSame(first, posted(102, "Arena", "Open", "7"));
        // set again with a new text: the one alarm shows the new text
        LocalNotification.SetRepeatingNotification(context, 102, 7, 1000, "Arena", "Closed", "tick", 3600000, "no_such_icon", "star_smallicon", "#00FF00");
        // Setting again with the same id replaces the alarm instead of adding a second one.
        assertEquals(1, alarms().getScheduledAlarms().size());
        Game.waitMillis(7000);
        posted(102, "Arena", "Closed", "7");
    }

    /** Two alarms due together, one with no color; then a request that names no activity. */
    @Test
    public void eachRequestPostsItsOwnNotification() throws Exception {
        Context context = Game.launch();
        LocalNotification.SetNotification(context, 11, 7, 60000, "A", "a", "t", "app_icon", "star_smallicon", "#FFFFFF", "");
        // A null color still posts.
        LocalNotification.SetNotification(context, 12, 7, 60000, "B", "b", "t", "app_icon", "star_smallicon", null, "");
        Game.waitMillis(66000);
        posted(11, "A", "a", "7");
        posted(12, "B", "b", "7");
        // onReceive is called directly with an intent that names no activity and no large icon;
        // the notification still appears 5 s later.
        new LocalNotification().onReceive(context, new Intent().putExtra("id", 13).putExtra("ptype", 7).putExtra("title", "C")
                .putExtra("message", "c").putExtra("s_icon", "star_smallicon").putExtra("color", "#FFFFFF"));
        Game.waitMillis(5000);
        posted(13, "C", "c", "7");
    }

    @Test
    public void cancelOneAlarmThenAllNotifications() throws Exception {
        Context context = Game.launch();
        // The other overload; here the expected channel for notification 2 is "2", its id, not the
        // trailing 1.
        LocalNotification.SetNotification(context, 1, 60000, "A", "a", "t", "app_icon", "star_smallicon", "#FFFFFF", 1);
        LocalNotification.SetNotification(context, 2, 60000, "B", "b", "t", "app_icon", "star_smallicon", "#FFFFFF", 1);
        // Cancelling id 1 before it is due leaves only the alarm for id 2.
        LocalNotification.CancelNotification(context, 1);
        assertEquals(1, alarms().getScheduledAlarms().size());
        Game.waitMillis(66000);
        posted(2, "B", "b", "2");
        // CancelAll takes the activity in front and clears every shown notification.
        LocalNotification.CancelAll(Game.front());
        assertEquals(0, shown().size());
    }

    @Test
    public void workManagerPostsOnceAndPeriodicallyUntilCancelled() throws Exception {
        Context context = Game.launch();
        LocalNotification2.CreateNotification(context, 9, "Events");
        LocalNotification2.SetNotification(context, 201, 9, 1000, "Chest", "Ready", "app_icon", "star_smallicon", "#3366FF", "push_bg");
        // idle(0) enqueues the work, but its 1000 ms delay has not yet passed.
        idle(0);
        assertNull(shown().getNotification(201));
        Game.waitMillis(1000);
        assertNotNull(posted(201, "Chest", "Ready", "9").contentView);

        // No delay and a 15-minute period, which is WorkManager's minimum periodic interval, so
        // the first run happens on idle(0).
        LocalNotification2.SetRepeatingNotification(context, 202, 9, 0, "Guild", "War", 15 * 60000, "app_icon", "star_smallicon", "#3366FF", "");
        idle(0);
        posted(202, "Guild", "War", "9");
        // Work is tagged with the id as a string; periodic work returns to ENQUEUED after each
        // run.
        assertEquals(WorkInfo.State.ENQUEUED, WorkManager.getInstance().getWorkInfosByTag("202").get().get(0).getState());
        LocalNotification2.CancelNotification(context, 202);
        idle(0);
        assertEquals(WorkInfo.State.CANCELLED, WorkManager.getInstance().getWorkInfosByTag("202").get().get(0).getState());

        // a repeating one with a delay (and no color) waits for it
        LocalNotification2.SetRepeatingNotification(context, 203, 9, 60000, "Raid", "Soon", 15 * 60000, "app_icon", "star_smallicon", null, "");
        idle(0);
        assertNull(shown().getNotification(203));
        Game.waitMillis(59000);
        assertNull(shown().getNotification(203));
        Game.waitMillis(1000);
        posted(203, "Raid", "Soon", "9");
    }
}

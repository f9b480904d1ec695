/*
 * Covers the remote push schedule of RemoteNotificationHandleService and the broadcast relays. The
 * schedule is fetched from GameServer and turned into a WorkManager job, a notification channel
 * and alarms; the boot path asks again only once something was stored. An install-referrer
 * broadcast reaches the app's other receivers through a job that runs 10 s later, and
 * StarBroadcastHandleService2 relays an intent to named receivers while in the foreground.
 * OtherReceiver keeps the last intent in a static field that started clears.
 */
package com.melvovo.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Looper;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.melvovo.starutil.func.LocalNotification2;

import com.xl.start.ChannelRunner;
import com.xl.start.Game;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

import gameserver.GameServer;

/** The remote push schedule (RemoteNotificationHandleService) and the broadcast relays. */
@RunWith(ChannelRunner.class)
public class NotificationServicesTest {

    private static final String REFERRER = "com.android.vending.INSTALL_REFERRER";

    public static class OtherReceiver extends BroadcastReceiver {
        /**
         * Static so the test can read it after the broadcast; started resets it to null between
         * tests.
         */
        static Intent received;

        @Override
        public void onReceive(Context context, Intent intent) {
            received = intent;
        }
    }

    private static Context started() throws Exception {
        Game.launch();
        OtherReceiver.received = null;
        return Game.app();
    }

    /** The alarms set, in minutes from now. */
    private static List<Long> alarmMinutes() {
        List<Long> minutes = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) Game.app().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            // Adding 30000 ms rounds to the nearest minute: an alarm 3,599,000 ms ahead gives
            // 3,629,000 / 60000 = 60.
            minutes.add((alarm.triggerAtTime - System.currentTimeMillis() + 30000) / 60000);
        }
        return minutes;
    }

    /** Also: the boot path asks nothing while nothing was stored, then asks again what was. */
    @Test
    public void remoteScheduleTurnsIntoAlarmsAndAPastOneIsDropped() throws Exception {
        Context context = started();
        int before = GameServer.requests().size();
        // With nothing stored yet, the boot path makes no request.
        RemoteNotificationHandleService.CreateServiceByBootBroadcast(context);
        Game.settle();
        assertEquals(before, GameServer.requests().size());

        // A local notification with id 301, due in 3600000 ms; its job is found below under the
        // tag "301".
        LocalNotification2.SetNotification(context, 301, 9, 3600000, "Chest", "Ready", "app_icon", "star_smallicon", "#3366FF", "");
        RemoteNotificationHandleService.CreateService(context, "http://127.0.0.1:18721/auth/push", "trxq");
        Game.settle();
        assertEquals("POST /auth/push {channelid=trxq}", GameServer.requests().get(before));
        assertEquals(WorkInfo.State.ENQUEUED, WorkManager.getInstance().getWorkInfosByTag("301").get().get(0).getState());
        // floorMod keeps the channel id in 100..999 even when the hash is negative.
        int type = 100 + Math.floorMod("trxq".hashCode(), 900);
        assertEquals("trxq news", ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel("" + type).getName());
        // Exactly two alarms remain, 60 and 120 minutes ahead.
        assertEquals(List.of(60L, 120L), alarmMinutes());

        RemoteNotificationHandleService.CreateServiceByBootBroadcast(context);
        Game.settle();
        // One more request than the CreateService call: the boot path now asks for the stored
        // address.
        assertEquals(before + 2, GameServer.requests().size());
    }

    @Test
    public void relaysHandTheIntentToTheAppsOtherReceivers() throws Exception {
        Context app = started();
        ComponentName other = new ComponentName(app, OtherReceiver.class);
        shadowOf(app.getPackageManager()).addReceiverIfNotPresent(other);
        shadowOf(app.getPackageManager()).addIntentFilterForReceiver(other, new IntentFilter(REFERRER));
        app.sendBroadcast(new Intent(REFERRER).putExtra("referrer", "utm_source=test"));
        // Idling the main looper delivers the broadcast, yet the other receiver still has nothing,
        // because the relay waits for its job.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(OtherReceiver.received);
        Game.waitMillis(10000); // the job runs 10 s later
        assertEquals("utm_source=test", OtherReceiver.received.getStringExtra("referrer"));

        StarBroadcastHandleService2.CreateService(app, new Intent("x.PING").putExtra("n", 3), List.of(OtherReceiver.class.getName()));
        // Builds the service from the intent that CreateService started and runs its start
        // command, after which the relay has already happened.
        ServiceController<StarBroadcastHandleService2> relay = Robolectric.buildService(StarBroadcastHandleService2.class, shadowOf(Game.app()).getNextStartedService()).create().startCommand(0, 1);
        assertEquals(3, OtherReceiver.received.getIntExtra("n", 0));
        // The foreground notification's channel must exist in NotificationManager.
        String channel = shadowOf(relay.get()).getLastForegroundNotification().getChannelId();
        assertNotNull(((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel(channel));
        assertTrue(shadowOf(relay.get()).isStoppedBySelf());
    }

    /** Below Android 7.0 too, the jobs run once. */
    @Test
    public void jobsRunOnceOnOlderAndroid() throws Exception {
        Context app = Game.app();
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is set to 23 and put back in finally, so later tests see the real value even
        // when an assertion fails.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 23);
        try {
            assertFalse(StarBroadcastHandleService.getJobInfo(app).isPeriodic());
            assertFalse(LocalNotificationBroadcastHandleService.getJobInfo(app).isPeriodic());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}

package com.xl.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.view.KeyEvent;

import androidx.work.WorkInfo;
import androidx.work.impl.Schedulers;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.model.WorkSpecDao;

import com.unity3d.player.UnityPlayer;
import com.xl.lrbattle.StarSDK;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import gameserver.GameServer;

/**
 * Plays the game's side: starts the app as Android would (launcher, then each activity the chain
 * starts), makes the calls the game's C# makes, and reads what comes back through UnitySendMessage.
 * Shared by the start and the tests.
 */
public class Game {

    /** Each intent the app started, in order. */
    public static final List<Intent> started = new ArrayList<>();

    /** The activities started so far, in order; the last one is in front. */
    public static final List<ActivityController<? extends Activity>> activities = new ArrayList<>();

    /** How the device answers a runtime permission prompt. */
    public static boolean grantPermissions = true;

    /**
     * The time that wait let pass. The app reads the wall clock, which the start can't move: the
     * device's time is the wall clock plus this.
     */
    private static long passed;

    /** Each pending job, with the device time it was first seen at. */
    private static final Map<JobInfo, Long> jobsSeen = new IdentityHashMap<>();
    /** When each periodic work not run yet was first seen, in device time. */
    private static final Map<String, Long> workSeen = new HashMap<>();

    /** The notification printed last under each id. */
    private static final Map<Integer, Notification> printed = new HashMap<>();

    /** The permission prompts answered. */
    private static final List<org.robolectric.shadows.ShadowActivity.PermissionsRequest> answered = new ArrayList<>();

    /** The activities paused behind one that started over them. */
    private static final List<ActivityController<? extends Activity>> paused = new ArrayList<>();

    /**
     * Clears what a process would start without: the app's static state. Each entry is
     * "class field" set to null, false where it is a boolean, or cleared where it is a list.
     */
    public static void reset() throws Exception {
        String[] statics = {
                "com.xl.lrbattle.StarSDK _instance", "com.xl.lrbattle.StarSDK currentActivity",
                "com.unity3d.player.UnityPlayer currentActivity", "com.unity3d.player.UnityPlayer messages",
                "com.ixvinia.analytics.TrxqAnalytics analyticsList",
                "com.ixvinia.advertising.TrxqAdvertising mLoginExtendData",
                "com.xl.lrbattle.uc.LauncherLifeCycle MainIntent", "cn.uc.gamesdk.UCGameSdk sdk", "cn.uc.gamesdk.UCGameSdk userCancels", "cn.uc.gamesdk.UCGameSdk paid",
                "cn.uc.gamesdk.UCGameSdk roleData",
                "com.quicksdk.QuickSDK instance", "com.quicksdk.Sdk instance", "com.quicksdk.User userCancels",
                "com.quicksdk.User roleInfo", "com.quicksdk.User createRole", "com.quicksdk.Payment paid", "com.quicksdk.Payment order",
                "com.ixvinia.analytics.TrxqAnalytics json_data",
                "com.google.firebase.analytics.FirebaseAnalytics records", "com.facebook.FacebookSdk records",
                "com.kochava.base.Tracker records", "com.igaworks.IgawCommon records",
                "com.ixvinia.advertising.TrxqAdvertising mAdsList", "com.ixvinia.advertising.TrxqAdvertising mAdapter",
                "com.drameno.GoogleBridge _instance", "com.drameno.GoogleConnectCB _instance", "com.drameno.GooglePayCB _instance",
                "com.drameno.util.GoogleBillingUtil instance", "com.drameno.util.GoogleBillingUtil owned",
                "com.drameno.util.GoogleBillingUtil inAppSkus", "com.google.android.gms.auth.api.signin.GoogleSignIn lastSignedIn",
                "com.google.android.gms.games.AchievementsClient unlocked", "com.google.firebase.auth.FirebaseAuth instance",
                "com.facebook.AccessToken current", "com.facebook.Profile current", "com.facebook.Profile trackers",
                "com.facebook.login.LoginManager instance", "com.calrelio.OneStoreBridge _instance",
                "com.calrelio.OneStorePayCB _instance", "com.onestore.iap.api.PurchaseClient owned",
                "com.drameno.util.GoogleBillingUtil paid", "com.onestore.iap.api.PurchaseClient paid",
                "com.samsung.SamsungBridge nextLogin", "com.samsung.SamsungBridge paid",
                "com.samsung.SamsungBridge appId", "com.samsung.SamsungBridge account",
                "com.xl.lrbattle.vntac.StarSDK_vntac sdk", "vn.vntac.sdk.VNTacSDK paid",
                "com.stardragon.mobile.pay.StarPay instance", "com.stardragon.mobile.pay.StarPay nextLogin",
                "com.stardragon.mobile.pay.StarPay paid", "sdk.yuxuan.sdk.YuxuanSDK paid",
                "com.hive.HiveActivity activity", "com.hive.AuthV4 did", "com.hive.IAPV4 paid", "com.hive.IAPV4 unfinished",
                "com.baidu.mgame.onesdk.OneSDK instance", "com.baidu.mgame.onesdk.OneSDK paid", "com.applovin.sdk.AppLovinSdk instance",
                "com.applovin.mediation.ads.MaxRewardedAd ads", "com.xl.lrbattle.one.ad.AdHandle instance",
                "com.rebate.agent.aidl.LingliuSdk instance", "com.rebate.agent.aidl.LingliuSdk nextLogin",
                "com.rebate.agent.aidl.LingliuSdk paid", "com.xl.lrbattle.changmeng.UnityPlayerActivity llsdk",
                "cn.m4399.operate.OperateCenter instance", "cn.m4399.operate.OperateCenter nextLogin",
                "cn.m4399.operate.OperateCenter paid", "com.xl.lrbattle.m4399.StarSDK_m4399 mOpeCenter",
                "com.mio.MioBridge nextLogin", "com.mio.MioBridge paid", "com.mio.MioBridge appId",
                "com.mio.MioBridge appKey", "com.mio.MioBridge mainActivity", "com.mio.MioBridge uid",
                "com.stars.combine.FYCombine instance", "com.stars.combine.FYCombine nextLogin",
                "com.stars.combine.FYCombine paid", "com.stars.antiaddiction.FYAntiAddiction instance",
                "com.stars.adreport.FYADReport instance", "com.stars.gamereport2.FYGameReport2 instance",
                "com.stars.service.FYService instance", "com.stars.privacy.FYPrivacy instance",
                "com.stars.core.base.FYAPP instance", "com.xl.lrbattle.feiyu.module.Combine _unionId",
                "com.xl.lrbattle.feiyu.module.Combine _openId",
                "com.melvovo.sandbox.platform.FYSandboxPlatform instance", "com.melvovo.antiaddiction.FYAntiAddiction instance",
                "com.melvovo.antiaddiction.manager.FYANAddictionManager instance",
                "com.melvovo.antiaddiction.manager.FYANServerConfigManager instance", "com.stars.core.utils.FYStorageUtils maps",
                "com.huawei.v4.android.hms.agent.HMSAgent session", "com.huawei.hms.jos.games.Games trialProcess",
                "com.xl.lrbattle.huawei.StarSDK_huawei sharedata",
                "com.melvovo.starutil.StarUtil idSupplier",
                "androidx.work.impl.WorkManagerImpl sDelegatedInstance", "androidx.work.impl.WorkManagerImpl sDefaultInstance",
                "com.melvovo.services.LocalNotificationBroadcastHandleService _context",
                "com.melvovo.services.LocalNotificationBroadcastHandleService _intents",
                "com.melvovo.services.StarBroadcastHandleService _context", "com.melvovo.services.StarBroadcastHandleService _intent",
                "com.melvovo.services.StarBroadcastHandleService2 _context", "com.melvovo.services.StarBroadcastHandleService2 _intent",
                "com.melvovo.services.RemoteNotificationHandleService sharedata",
                "com.vivo.unionsdk.open.VivoUnionSDK userCancels", "com.vivo.unionsdk.open.VivoUnionSDK paid",
                "com.vivo.unionsdk.open.VivoUnionSDK resultUnknown", "com.vivo.unionsdk.open.VivoUnionSDK missed",
                "com.vivo.unionsdk.open.VivoUnionSDK completed", "com.vivo.unionsdk.open.VivoUnionSDK lastPay",
                "com.vivo.unionsdk.open.VivoUnionSDK role", "com.vivo.unionsdk.open.VivoUnionSDK appId",
                "com.vivo.unionsdk.open.VivoUnionSDK account", "com.vivo.unionsdk.open.VivoUnionSDK accountCallback",
                "com.vivo.unionsdk.open.VivoUnionSDK missOrderHandler",
                "com.foyoent.ossdk.agent.FoyoOSSDK instance", "com.foyoent.ossdk.agent.FoyoOSSDK nextLogin",
                "com.foyoent.ossdk.agent.FoyoOSSDK paid", "com.foyoent.ossdk.agent.FoyoOSSDK submitted",
                "com.foyoent.ossdk.agent.ad.FoyoADManager instance",
                "com.snowfish.cn.ganga.helper.SFOnlineHelper userCancels", "com.snowfish.cn.ganga.helper.SFOnlineHelper paid",
                "com.snowfish.cn.ganga.helper.SFOnlineHelper hasExiter", "com.snowfish.cn.ganga.helper.SFOnlineHelper reports",
                "com.snowfish.cn.ganga.helper.SFOnlineHelper channelId", "com.snowfish.cn.ganga.helper.SFOnlineHelper loginListener",
                "com.snowfish.cn.ganga.helper.SFOnlineHelper user",
                "fly.fish.aidl.OutFace instance", "fly.fish.aidl.OutFace userCancels", "fly.fish.aidl.OutFace paid",
                "fly.fish.aidl.OutFace hasExitBox", "fly.fish.aidl.OutFace reports", "com.xl.lrbattle.yqwan.UnityPlayerActivity llsdk",
                "sy07073.mobile.game.sdk.SY07073API instance", "com.sdk185.main.SDK185Utl instance", "com.sdk185.main.SDK185Utl nextLoginFails",
                "com.xl.lrbattle.sy185.StarSDK_sy185 isPaying", "com.xl.lrbattle.sy185u.StarSDK_sy185u isPaying", "com.u8.sdk.platform.U8Platform instance",
                "com.u8.sdk.platform.U8Platform nextLogin", "com.u8.sdk.platform.U8Platform paid", "com.u8.sdk.platform.U8Platform submitted",
                "com.baidu.gamesdk.BDGameSDK nextLogin", "com.baidu.gamesdk.BDGameSDK paid", "com.baidu.gamesdk.BDGameSDK application",
                "com.baidu.gamesdk.BDGameSDK setting", "com.baidu.gamesdk.BDGameSDK changeAccountListener", "com.baidu.gamesdk.BDGameSDK sessionListener",
                "com.baidu.gamesdk.BDGameSDK uid", "com.baidu.gamesdk.BDGameSDK accessToken", "com.baidu.gamesdk.BDGameSDK floatView",
                "com.baidu_hw.BaiduBridge nextLogin", "com.baidu_hw.BaiduBridge paid", "com.baidu_hw.BaiduBridge roles",
                "com.baidu_hw.BaiduBridge afEvents", "com.baidu_hw.BaiduBridge application", "com.baidu_hw.BaiduBridge appId",
                "com.baidu_hw.BaiduBridge appKey", "com.baidu_hw.BaiduBridge sessionListener", "com.baidu_hw.BaiduBridge uid",
                "com.baidu_hw.BaiduBridge phone",
                "com.xl.lrbattle.tencent.TencentSplash mActivity", "com.xl.lrbattle.tencent.UnityPlayerActivity mActivity",
                "com.tencent.YYBBridge login_data", "com.tencent.YYBBridge userPlatform", "com.tencent.YYBBridge loginFails",
                "com.tencent.YYBBridge paid", "com.tencent.YYBBridge platform",
        };
        for (String entry : statics) {
            String[] parts = entry.split(" ");
            java.lang.reflect.Field field = Class.forName(parts[0]).getDeclaredField(parts[1]);
            field.setAccessible(true);
            if (field.get(null) instanceof List) ((List<?>) field.get(null)).clear();
            else if (field.getType() == boolean.class) field.set(null, false);
            else field.set(null, null);
        }
        com.xl.utils.StarUtils.curActivityAction = "";
        activities.clear();
        started.clear();
        grantPermissions = true;
        passed = 0;
        jobsSeen.clear();
        workSeen.clear();
        printed.clear();
        answered.clear();
        paused.clear();
    }

    /** Runs the main thread on while the app may exit: the exit code, or null if it did not exit. */
    public static Integer runUntilExit(long millis) {
        return untilExit(() -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis)));
    }

    /** Runs this while the app may exit: the exit code, or null if it did not exit. */
    private static Integer untilExit(Runnable run) {
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new Exit(status);
            }
        });
        try {
            run.run();
            return null;
        } catch (Exit e) {
            System.out.println("process: exit(" + e.status + ")");
            return e.status;
        } finally {
            System.setSecurityManager(before);
        }
    }

    private static class Exit extends SecurityException {
        final int status;

        Exit(int status) {
            this.status = status;
        }
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The app's manifest meta-data, as the code reads it; a test may change it before a call. */
    public static Bundle metaData() {
        return shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).applicationInfo.metaData;
    }

    /** Starts the game server stand-in and the launcher, then follows the chain; the front activity. */
    public static Activity launch() throws Exception {
        return launch(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
    }

    /** The same, with this launch intent (e.g. one that carries pull-up data). */
    public static Activity launch(Intent launcher) throws Exception {
        GameServer.start();
        startProviders();
        start(launcher);
        settle();
        toGame();
        return front();
    }

    /**
     * What Android does at the app's start and Robolectric does not: WorkManager's start-up
     * provider (where the build declares it) starts WorkManager, and the network is online.
     */
    private static void startProviders() throws Exception {
        android.content.pm.PackageInfo build = app().getPackageManager().getPackageInfo(app().getPackageName(), PackageManager.GET_PROVIDERS);
        if (build.providers == null) return;
        for (android.content.pm.ProviderInfo provider : build.providers) {
            if (!provider.name.startsWith("androidx.")) continue;
            androidx.work.WorkManager.initialize(app(), new androidx.work.Configuration.Builder()
                    .setExecutor(Runnable::run).setTaskExecutor(Runnable::run).build());
            android.net.ConnectivityManager network = (android.net.ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
            android.net.NetworkCapabilities online = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
            shadowOf(online).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), online);
            return;
        }
    }

    /**
     * Lets time pass while the front activity is no game activity and nothing waits for the user
     * (a splash plays, the chain goes on), up to 10 s.
     */
    public static void toGame() {
        for (int i = 0; i < 100 && !(front() instanceof com.unity3d.player.UnityPlayerActivity); i++) {
            android.app.Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) return;
            if (shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().equals(Duration.ZERO)) return;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            settle();
        }
    }

    /** Brings up the activities the app has started; the front activity. */
    public static Activity follow() {
        settle();
        return front();
    }

    /** The activity in front: the last one started that is not finishing. */
    public static Activity front() {
        ActivityController<? extends Activity> front = frontController();
        return front == null ? null : front.get();
    }

    private static ActivityController<? extends Activity> frontController() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (!activities.get(i).get().isFinishing()) return activities.get(i);
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static void start(Intent intent) throws Exception {
        started.add(intent);
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) return; // the system prompt: answered by answerPermissionPrompt
        if (intent.getComponent() != null && !intent.getComponent().getPackageName().equals(app().getPackageName())) {
            System.out.println("start: another app's screen " + intent.getComponent().flattenToShortString());
            return;
        }
        String name = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
        if (name == null) {
            ResolveInfo info = app().getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (info == null) {
                System.out.println("start: no activity for " + intent);
                return;
            }
            name = info.activityInfo.name;
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
        ActivityController<? extends Activity> behind = frontController();
        if (behind != null && !paused.contains(behind)) {
            behind.pause();
            paused.add(behind);
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        activities.add(controller);
        answerPermissionPrompt(controller.get());
    }

    /** A system permission prompt that waits is answered as grantPermissions says. */
    private static void answerPermissionPrompt(Activity activity) {
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null || answered.contains(request)) return;
        answered.add(request);
        int[] results = new int[request.requestedPermissions.length];
        if (grantPermissions) shadowOf(app()).grantPermissions(request.requestedPermissions);
        else Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        System.out.println("device: permissions " + Arrays.toString(request.requestedPermissions) + (grantPermissions ? " granted" : " denied"));
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /**
     * Runs the main thread until it, the activities it starts, the requests to the server and the
     * app's own threads are done.
     */
    public static void settle() {
        long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app()).getNextStartedActivity();
            if (next != null) {
                try {
                    start(next);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
                continue;
            }
            if (!requestRunning()) {
                shadowOf(Looper.getMainLooper()).idle();
                if (requestRunning() || shadowOf(app()).peekNextStartedActivity() != null) continue;
                // the activity behind comes to the front again when the one over it finishes
                ActivityController<? extends Activity> front = frontController();
                if (front != null && paused.remove(front)) {
                    front.resume();
                    continue;
                }
                printPosted();
                return;
            }
            sleep(10);
        } while (System.currentTimeMillis() < end);
        printPosted();
    }

    /** Prints each notification posted since the last look. */
    private static void printPosted() {
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        for (StatusBarNotification shown : manager.getActiveNotifications()) {
            Notification notification = shown.getNotification();
            if (printed.put(shown.getId(), notification) == notification) continue;
            System.out.println("notification " + shown.getId() + " on " + notification.getChannelId() + ": "
                    + notification.extras.getCharSequence(Notification.EXTRA_TITLE) + " / "
                    + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
    }

    /**
     * A request to the server, or a thread of the app's own at work: one running a channel's code
     * (google's and hive's order checks), or just started and not yet running.
     */
    private static boolean requestRunning() {
        for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            Thread thread = t.getKey();
            if (!thread.isAlive() || thread == Thread.currentThread()) continue;
            if (thread.getName().startsWith("ReqTask")) return true;
            if (t.getValue().length == 0 && thread.getName().matches("Thread-\\d+")) return true;
            for (StackTraceElement frame : t.getValue()) {
                if (frame.getClassName().startsWith("com.xl.lrbattle.")) return true;
            }
        }
        return false;
    }

    /**
     * Lets time pass as the device does: the main thread's clock runs on, the alarms that fall due
     * fire, and the jobs and WorkManager work that fall due run.
     */
    public static void waitMillis(long millis) {
        long left = millis;
        while (true) {
            long step = Math.max(0, Math.min(left, nextDue() - now()));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            passed += step;
            left -= step;
            ageWork(step);
            boolean due = fireAlarmsDue();
            due |= runJobsDue();
            settle();
            if (!due && left == 0) return;
        }
    }

    /** The device's time. */
    private static long now() {
        return System.currentTimeMillis() + passed;
    }

    /** When the next alarm or job falls due, in device time. */
    private static long nextDue() {
        long next = Long.MAX_VALUE;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) next = Math.min(next, dueAt(alarm));
        for (JobInfo job : jobs().getAllPendingJobs()) {
            if (!workManagers(job)) next = Math.min(next, dueAt(job));
        }
        return next;
    }

    private static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
    }

    private static JobScheduler jobs() {
        return (JobScheduler) app().getSystemService(Context.JOB_SCHEDULER_SERVICE);
    }

    private static long dueAt(ShadowAlarmManager.ScheduledAlarm alarm) {
        boolean wallClock = alarm.type == AlarmManager.RTC || alarm.type == AlarmManager.RTC_WAKEUP;
        return wallClock ? alarm.triggerAtTime : alarm.triggerAtTime - SystemClock.elapsedRealtime() + now();
    }

    private static long dueAt(JobInfo job) {
        return jobsSeen.computeIfAbsent(job, j -> now()) + job.getMinLatencyMillis();
    }

    /** WorkManager's own jobs: its work runs through its scheduler in the app (ageWork). */
    private static boolean workManagers(JobInfo job) {
        return job.getService().getClassName().startsWith("androidx.work.");
    }

    /** Fires the alarms due (a repeating one is set again for its next time); whether one fired. */
    private static boolean fireAlarmsDue() {
        boolean fired = false;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            if (dueAt(alarm) > now()) continue;
            alarms().fireAlarm(alarm);
            fired = true;
        }
        return fired;
    }

    /** Runs the jobs due in their services, once each; whether one ran. */
    @SuppressWarnings("unchecked")
    private static boolean runJobsDue() {
        boolean ran = false;
        for (JobInfo job : jobs().getAllPendingJobs()) {
            if (workManagers(job) || dueAt(job) > now()) continue;
            jobs().cancel(job.getId());
            jobsSeen.remove(job);
            try {
                Class<? extends Service> service = (Class<? extends Service>) Class.forName(job.getService().getClassName());
                ((JobService) Robolectric.setupService(service)).onStartJob(null);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            ran = true;
        }
        return ran;
    }

    /**
     * WorkManager reads the wall clock: its waiting work is moved back by the time that passed, and
     * its scheduler looks again at what is due.
     */
    private static void ageWork(long step) {
        WorkManagerImpl work = WorkManagerImpl.getInstance();
        if (work == null || step == 0) return;
        WorkSpecDao specs = work.getWorkDatabase().workSpecDao();
        for (WorkSpec spec : specs.getScheduledWork()) {
            if (spec.state != WorkInfo.State.ENQUEUED) continue;
            if (spec.periodStartTime != 0) specs.setPeriodStartTime(spec.id, spec.periodStartTime - step);
            // a periodic work not run yet has no period start: it is due its initial delay after it was first seen
            else if (spec.isPeriodic() && now() >= workSeen.computeIfAbsent(spec.id, id -> now() - step) + spec.initialDelay) {
                specs.setPeriodStartTime(spec.id, System.currentTimeMillis() - spec.intervalDuration);
                specs.markWorkSpecScheduled(spec.id, WorkSpec.SCHEDULE_NOT_REQUESTED_YET);
            }
        }
        Schedulers.schedule(work.getConfiguration(), work.getWorkDatabase(), work.getSchedulers());
    }

    /** The messages the game received, each "gameObject method message". */
    public static List<String> messages() {
        synchronized (UnityPlayer.messages) {
            return new ArrayList<>(UnityPlayer.messages);
        }
    }

    /** The game's first calls: it is launched, then it calls init; the front activity. */
    public static Activity started() throws Exception {
        launch();
        call("init {\"ObserverGameObject\":\"DragonStarSDK\"}");
        return front();
    }

    /** The last callback of this name, as JSON. */
    public static org.json.JSONObject json(String method) throws org.json.JSONException {
        return new org.json.JSONObject(last(method));
    }

    /** The message part of the last callback of this name, or null. */
    public static String last(String method) {
        List<String> all = messages();
        for (int i = all.size() - 1; i >= 0; i--) {
            String[] parts = all.get(i).split(" ", 3);
            if (parts.length > 1 && parts[1].equals(method)) return parts.length > 2 ? parts[2] : "";
        }
        return null;
    }

    /** Presses the back key in the front activity, through its window as the device sends it. */
    public static void back() {
        Activity activity = front();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
    }

    /** Clicks a button (positive, negative or neutral) of the dialog on screen. */
    public static void dialog(String button) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        org.robolectric.shadows.ShadowAlertDialog shown = shadowOf(dialog);
        System.out.println("dialog: " + shown.getTitle() + " / " + shown.getMessage() + " -> " + button);
        int which = button.equals("positive") ? AlertDialog.BUTTON_POSITIVE
                : button.equals("negative") ? AlertDialog.BUTTON_NEGATIVE : AlertDialog.BUTTON_NEUTRAL;
        untilExit(() -> {
            dialog.getButton(which).performClick();
            settle();
            toGame();
        });
    }

    /**
     * Plays one line of a calls file: "name arg | arg ...". The name is a StarSDK method, a static
     * method "package.Class.method", or one of: back, dialog BUTTON, wait MILLIS, exit MILLIS (wait while the app may exit).
     */
    public static Object call(String line) throws Exception {
        Object result = play(line);
        int before = answered.size();
        for (ActivityController<? extends Activity> controller : new ArrayList<>(activities)) {
            if (!controller.get().isFinishing()) answerPermissionPrompt(controller.get());
        }
        if (answered.size() > before) settle(); // the app goes on with the answer
        return result;
    }

    private static Object play(String line) throws Exception {
        String[] head = line.trim().split(" ", 2);
        String name = head[0];
        String[] args = head.length > 1 ? head[1].split(" \\|( |$)", -1) : new String[0];
        switch (name) {
            case "back":
                back();
                return null;
            case "dialog":
                dialog(args[0]);
                return null;
            case "wait":
                waitMillis(Long.parseLong(args[0]));
                return null;
            case "exit":
                return runUntilExit(Long.parseLong(args[0]));
            default:
                break;
        }
        Object target = null;
        Class<?> type;
        String methodName;
        int dot = name.lastIndexOf('.');
        if (dot < 0) {
            target = StarSDK.getInstance();
            type = target.getClass();
            methodName = name;
        } else {
            type = Class.forName(name.substring(0, dot));
            methodName = name.substring(dot + 1);
        }
        Object[] values = new Object[args.length];
        Method method = find(type, methodName, args, values);
        method.setAccessible(true);
        Object result = method.invoke(Modifier.isStatic(method.getModifiers()) ? null : target, values);
        settle();
        return result;
    }

    /**
     * The form of the method whose parameters take the values given, the same in every run: of
     * several, the one with the fewest String parameters (a number goes to a number). Fills values.
     */
    private static Method find(Class<?> type, String name, String[] args, Object[] values) throws NoSuchMethodException {
        List<Method> forms = new ArrayList<>();
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterCount() == args.length) forms.add(m);
            }
        }
        forms.sort(Comparator.comparingLong((Method m) -> Arrays.stream(m.getParameterTypes()).filter(t -> t == String.class).count())
                .thenComparing(m -> Arrays.toString(m.getParameterTypes())));
        for (Method m : forms) {
            try {
                for (int i = 0; i < args.length; i++) values[i] = convert(m.getParameterTypes()[i], args[i].trim());
                return m;
            } catch (IllegalArgumentException e) {
                // a value this form can't take (NumberFormatException is one): the next form
            }
        }
        throw new NoSuchMethodException(type.getName() + "." + name + " taking " + Arrays.toString(args));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object convert(Class<?> type, String value) {
        if (type == String.class) return value;
        if (type == String[].class) return value.split(",");
        if (type == int.class || type == Integer.class) return Integer.parseInt(value);
        if (type == long.class || type == Long.class) return Long.parseLong(value);
        if (type == float.class) return Float.parseFloat(value);
        if (type == double.class) return Double.parseDouble(value);
        if (type == boolean.class) return Boolean.parseBoolean(value);
        if (type.isEnum()) return Enum.valueOf((Class<Enum>) type, value);
        if (type.isInstance(front())) return front();
        if (Context.class.isAssignableFrom(type)) return app();
        if (type.isInterface()) {
            // a listener the game hands in: each call on it is printed
            final String label = value;
            return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, m, a) -> {
                if (m.getDeclaringClass() == Object.class) return m.getName().equals("equals") ? proxy == a[0] : m.invoke(label, a);
                System.out.println("listener " + label + "." + m.getName() + " " + (a == null ? "" : Arrays.toString(a)));
                return null;
            });
        }
        throw new IllegalArgumentException("can't pass \"" + value + "\" as " + type.getName());
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}

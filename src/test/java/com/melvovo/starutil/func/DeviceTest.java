/*
 * Drives the Device and Operation helpers through Game.call command strings, then checks each
 * answer against device state the test has set through Robolectric shadows (audio volume,
 * power-save mode, vibrator, started intents). Every test begins by launching the game with phone
 * and storage permissions already granted. The screen-recording tests build a sandbox game
 * activity and answer its capture request with a built grant intent. They then follow
 * MediaRecordService from its start, through foreground setup and recorder preparation, to its
 * stop and recorder release once the activity is destroyed.
 */
package com.melvovo.starutil.func;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.media.projection.IMediaProjection;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IInterface;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Vibrator;

import com.melvovo.services.MediaRecordService;
import com.melvovo.starutil.StarUtil;
import com.xl.lrbattle.trxq.UnityPlayerActivity;
import com.xl.start.ChannelRunner;
import com.xl.start.Game;

import java.io.File;
import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.util.ReflectionHelpers;

/** The device helpers the game calls (Device, Operation), on a device whose settings the test sets. */
@RunWith(ChannelRunner.class)
public class DeviceTest {

    /** The trxq build's game, its runtime permissions granted. */
    private static Activity launched() throws Exception {
        // With both permissions granted before launch, these tests expect Game.launch to hand back
        // the game activity rather than stop at a permission dialog.
        shadowOf(Game.app()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Game.launch();
    }

    private static Object device(String method) throws Exception {
        // Game.call takes the fully qualified "class.method" name; the result comes back as
        // Object, so callers compare it with strings or cast it.
        return Game.call("com.melvovo.starutil.func.Device." + method);
    }

    @Test
    @Config(qualifiers = "ko-rKR-w360dp-h640dp-xxhdpi")
    public void gettersAnswerFromTheDevice() throws Exception {
        launched();
        // The qualifiers give 360x640 dp at xxhdpi (3x), so 1080*1920 pixels; the answer is pixel
        // size, then dp size: 1080/3 = 360.0 and 1920/3 = 640.0.
        assertEquals("1080*1920|360.0*640.0", device("GetResolution"));
        // The ko-rKR qualifier sets the Korean locale, whose currency code is KRW.
        assertEquals("KRW", device("GetLocaleCoinMark"));
        AudioManager audio = (AudioManager) Game.app().getSystemService(Context.AUDIO_SERVICE);
        // The silent flag follows the music stream volume: at 7 the answer is "0", at 0 it becomes
        // "1".
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        assertEquals("0", device("IsSilentMode"));
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        assertEquals("1", device("IsSilentMode"));
        // Power-save mode is off by default, so "0" before the shadow switches it on.
        assertEquals("0", device("isPowerSaveMode"));
        shadowOf((PowerManager) Game.app().getSystemService(Context.POWER_SERVICE)).setIsPowerSaveMode(true);
        assertEquals("1", device("isPowerSaveMode"));
        // the OAID from the device-id SDK, else (none yet) a hash of the device
        assertEquals(StarUtil.idSupplier.getOAID(), device("GetDeviceId"));
        // With no supplier, the fallback id must be 32 uppercase hex digits.
        StarUtil.idSupplier = null;
        assertTrue(((String) device("GetDeviceId")).matches("[0-9A-F]{32}"));
    }

    @Test
    public void quitFinishesAndEndsTheProcess() throws Exception {
        Activity game = launched();
        // Quit is posted to the main looper so that it runs on the UI thread; runUntilExit(10)
        // must then report exit code 0, and the activity must be finishing.
        new Handler(Looper.getMainLooper()).post(Device::Quit);
        assertEquals(Integer.valueOf(0), Game.runUntilExit(10));
        assertTrue(game.isFinishing());
    }

    @Test
    public void shakeReachesTheVibratorAndInstallStartsTheInstaller() throws Exception {
        launched();
        // The argument after the space is the vibration length in milliseconds, so the shadow must
        // report 300.
        Game.call("com.melvovo.starutil.func.Operation.ShakePhone 300");
        Vibrator vibrator = (Vibrator) Game.app().getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(300, shadowOf(vibrator).getMilliseconds());

        Game.call("com.melvovo.starutil.func.Operation.InstallApk /sdcard/Download/update.apk");
        // Game.started keeps the started intents in order, so the installer intent is the last
        // one.
        Intent install = Game.started.get(Game.started.size() - 1);
        assertEquals(Intent.ACTION_VIEW + " file:///sdcard/Download/update.apk application/vnd.android.package-archive",
                install.getAction() + " " + install.getDataString() + " " + install.getType());
    }

    /** A sandbox build's game activity: it asks for the screen capture as it is created. */
    private static ActivityController<UnityPlayerActivity> sandboxGame() throws Exception {
        launched();
        // The flag goes in after launch but before the new activity is built, so
        // UnityPlayerActivity sees Star_Sandbox = "1" during setup and asks for the capture.
        Game.metaData().putString("Star_Sandbox", "1");
        return Robolectric.buildActivity(UnityPlayerActivity.class).setup();
    }

    /** The system's answer when the player allows the capture: it carries a projection token. */
    private static Intent granted() {
        // The proxy answers true to every boolean method and null to all others.
        IMediaProjection projection = (IMediaProjection) Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(),
                new Class<?>[]{IMediaProjection.class}, (p, m, a) -> m.getReturnType() == boolean.class ? Boolean.TRUE : null);
        Bundle extras = new Bundle();
        // queryLocalInterface returns the proxy, so IMediaProjection.Stub.asInterface on this
        // binder yields it directly instead of a remote stub.
        extras.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", new Binder() {
            @Override
            public IInterface queryLocalInterface(String descriptor) {
                return projection;
            }
        });
        return new Intent().putExtras(extras);
    }

    @Test
    public void recordScreenRunsTheServiceInTheForegroundUntilReleased() throws Exception {
        ActivityController<UnityPlayerActivity> game = sandboxGame();
        // The capture request started during setup must carry Operation.LOCAL_REQUEST_CODE, so
        // that the result is routed back to the recording code.
        ShadowActivity.IntentForResult ask = shadowOf(game.get()).getNextStartedActivityForResult();
        assertEquals(Operation.LOCAL_REQUEST_CODE, ask.requestCode);
        // Answering RESULT_OK with the projection extras is what starts MediaRecordService.
        shadowOf(game.get()).receiveResult(ask.intent, Activity.RESULT_OK, granted());
        Intent started = shadowOf(Game.app()).getNextStartedService();
        assertEquals(MediaRecordService.class.getName(), started.getComponent().getClassName());

        // Android runs the service: it goes into the foreground and sets up the recorder
        ServiceController<MediaRecordService> service = Robolectric.buildService(MediaRecordService.class, started).create();
        assertEquals(Service.START_NOT_STICKY, service.get().onStartCommand(started, 0, 1)); // not restarted without its intent
        assertEquals(123123, shadowOf(service.get()).getLastForegroundNotificationId());
        assertEquals("Royal Fantasy Tales录屏中", shadowOf(shadowOf(service.get()).getLastForegroundNotification()).getContentText());
        // The recorder is read from the service's private mMediaRecorder field by reflection so
        // its shadow state can be checked.
        ShadowMediaRecorder recorder = shadowOf((MediaRecorder) ReflectionHelpers.getField(service.get(), "mMediaRecorder"));
        assertEquals(ShadowMediaRecorder.STATE_PREPARED, recorder.getState());
        // The recording goes to xx.mp4 in the app's external files directory.
        assertEquals(new File(Game.app().getExternalFilesDir(null), "xx.mp4").getPath(), recorder.getOutputPath());

        // Destroying the game activity must stop the service; only the service's own destroy then
        // releases the recorder.
        game.pause().stop().destroy();
        assertEquals(started.getComponent(), shadowOf(Game.app()).getNextStoppedService().getComponent());
        service.destroy();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
    }

    @Test
    public void recordScreenRefusedStartsNothing() throws Exception {
        ShadowActivity game = shadowOf(sandboxGame().get());
        // A refusal carries no data (null), and no service may be started.
        game.receiveResult(game.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(Game.app()).getNextStartedService());
    }
}

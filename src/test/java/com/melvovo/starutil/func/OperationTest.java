package com.melvovo.starutil.func;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.media.projection.IMediaProjection;
import android.os.Binder;
import android.os.Bundle;
import android.os.IInterface;
import android.os.Vibrator;

import com.melvovo.services.MediaRecordService;
import com.xl.lrbattle.trxq.UnityPlayerActivity;
import com.xl.start.ChannelRunner;
import com.xl.start.Game;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.util.ReflectionHelpers;

/** Device operations the game calls: vibration, installing an APK, and screen recording. */
@RunWith(ChannelRunner.class)
public class OperationTest {

    @Test
    public void shakePhoneReachesTheVibrator() throws Exception {
        Game.launch();
        Game.call("com.melvovo.starutil.func.Operation.ShakePhone 300");
        Vibrator vibrator = (Vibrator) Game.app().getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(300, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void installApkStartsTheInstaller() throws Exception {
        Game.launch();
        Game.call("com.melvovo.starutil.func.Operation.InstallApk /sdcard/Download/update.apk");
        Intent install = shadowOf(Game.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("file:///sdcard/Download/update.apk", install.getDataString());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    /** A sandbox build's game activity: it asks for the screen capture as it is created. */
    private static ActivityController<UnityPlayerActivity> sandboxGame() throws Exception {
        Game.launch();
        shadowOf(Game.app().getPackageManager()).getInternalMutablePackageInfo(Game.app().getPackageName())
                .applicationInfo.metaData.putString("Star_Sandbox", "1");
        return Robolectric.buildActivity(UnityPlayerActivity.class).setup();
    }

    /** The system's answer to the capture prompt: a projection token that notes the calls on it. */
    private static Intent grant(List<String> calls) {
        IMediaProjection projection = (IMediaProjection) Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(),
                new Class<?>[]{IMediaProjection.class}, (p, m, a) -> {
                    calls.add(m.getName());
                    return m.getReturnType() == boolean.class ? Boolean.TRUE : m.getReturnType() == int.class ? 0 : null;
                });
        Bundle extras = new Bundle();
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
        ShadowActivity.IntentForResult ask = shadowOf(game.get()).getNextStartedActivityForResult();
        assertEquals("com.android.systemui", ask.intent.getComponent().getPackageName());
        assertEquals(Operation.LOCAL_REQUEST_CODE, ask.requestCode);

        List<String> calls = new ArrayList<>();
        shadowOf(game.get()).receiveResult(ask.intent, Activity.RESULT_OK, grant(calls));
        Intent started = shadowOf(Game.app()).getNextStartedService();
        assertEquals(MediaRecordService.class.getName(), started.getComponent().getClassName());
        assertEquals(1280, started.getIntExtra("width", 0));

        // Android runs the service; it goes into the foreground and sets up the recorder
        ServiceController<MediaRecordService> service = Robolectric.buildService(MediaRecordService.class, started).create().startCommand(0, 1);
        assertEquals(123123, shadowOf(service.get()).getLastForegroundNotificationId());
        assertEquals("Royal Fantasy Tales录屏中", shadowOf(shadowOf(service.get()).getLastForegroundNotification()).getContentText());
        ShadowMediaRecorder recorder = shadowOf((MediaRecorder) ReflectionHelpers.getField(service.get(), "mMediaRecorder"));
        assertEquals(ShadowMediaRecorder.STATE_PREPARED, recorder.getState());
        assertEquals(started.getStringExtra("dstPath"), recorder.getOutputPath());
        assertEquals(new File(Game.app().getExternalFilesDir(null), "xx.mp4").getPath(), recorder.getOutputPath());
        assertEquals(MediaRecorder.VideoEncoder.H264, recorder.getVideoEncoder());

        game.pause().stop().destroy();
        assertEquals(MediaRecordService.class.getName(), shadowOf(Game.app()).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
        assertTrue(calls.contains("stop"));
    }

    @Test
    public void recordScreenRefusedStartsNothing() throws Exception {
        ActivityController<UnityPlayerActivity> game = sandboxGame();
        ShadowActivity.IntentForResult ask = shadowOf(game.get()).getNextStartedActivityForResult();
        shadowOf(game.get()).receiveResult(ask.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(Game.app()).getNextStartedService());
    }
}

/*
 * Follows the launcher MainActivity through its runtime-permission dialogs and SplashActivity into
 * the trxq UnityPlayerActivity. Permissions are granted through the app shadow or refused by
 * setting Game.grantPermissions to false, and dialogs are answered with Game.dialog. Other tests
 * edit the build's meta-data or splash activity info to take the paths that skip a step. The last
 * test checks that requests the game makes through StarReqestPermission are reported to its
 * listener as granted or denied.
 */
package com.xl.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.view.ViewGroup;

import com.xl.permission.api.StarReqestPermission;
import com.xl.permission.listener.StarPermissionListener;
import com.xl.splash.SplashActivity;
import com.xl.start.ChannelRunner;
import com.xl.start.Game;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The launcher, its runtime permissions, the splash screens and the game's own permission requests. */
@RunWith(ChannelRunner.class)
public class LaunchTest {

    private static final String PHONE = Manifest.permission.READ_PHONE_STATE;
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * This is the package manager shadow's mutable PackageInfo, so edits to its activities take
     * effect on the next launch.
     */
    private static PackageInfo build() {
        return shadowOf(Game.app().getPackageManager()).getInternalMutablePackageInfo(Game.app().getPackageName());
    }

    private static String dialogMessage() {
        return shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
    }

    private static Activity launchGranted() throws Exception {
        shadowOf(Game.app()).grantPermissions(PHONE, STORAGE);
        return Game.launch();
    }

    @Test
    public void grantedPermissionsLeadThroughTheSplashToTheGame() throws Exception {
        assertTrue(Game.launch() instanceof MainActivity);
        // With neither permission granted, the dialog lists both labels, one per line.
        assertTrue(dialogMessage().contains("Phone\nStorage"));
        Game.dialog("positive");
        // The positive answer must lead through SplashActivity to the game in front.
        assertTrue(Game.front() instanceof com.xl.lrbattle.trxq.UnityPlayerActivity);
        assertTrue(Game.started.stream().anyMatch(i -> i.getComponent() != null
                && i.getComponent().getClassName().equals(SplashActivity.class.getName())));
    }

    @Test
    public void anOptionalPermissionRefusedStillReachesTheGame() throws Exception {
        // Phone is granted and storage is refused; storage is optional, so the game is still
        // reached.
        shadowOf(Game.app()).grantPermissions(PHONE);
        Game.grantPermissions = false;
        Game.launch();
        Game.dialog("positive");
        assertTrue(Game.front() instanceof com.xl.lrbattle.trxq.UnityPlayerActivity);
    }

    @Test
    public void refusedForGoodOpensTheSettingsElseAsksAgain() throws Exception {
        Game.grantPermissions = false;
        Activity main = Game.launch();
        // With the rationale flag set, the refusal is not final, so the next dialog explains and
        // asks again.
        shadowOf(Game.app().getPackageManager()).setShouldShowRequestPermissionRationale(PHONE, true);
        Game.dialog("positive");
        assertTrue(dialogMessage().startsWith("The game needs"));

        // Without the rationale flag, the refusal is final: the dialog names the refused
        // permission and offers the settings.
        shadowOf(Game.app().getPackageManager()).setShouldShowRequestPermissionRationale(PHONE, false);
        Game.dialog("positive");
        assertEquals("These permissions were refused. Allow them in the app settings:\nPhone", dialogMessage());
        Game.dialog("positive");
        // The settings screen is started while MainActivity stays in front.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Game.started.get(Game.started.size() - 1).getAction());
        assertTrue(Game.front() instanceof MainActivity);
    }

    @Test
    public void withoutRequestPermissionTheGameStartsAtOnce() throws Exception {
        // Without the request_permission meta-data, no dialog is shown and launch goes straight to
        // the game.
        Game.metaData().remove("request_permission");
        assertTrue(Game.launch() instanceof com.xl.lrbattle.trxq.UnityPlayerActivity);
    }

    @Test
    public void splashWithoutStartActivityActionGoesOnToTheDefault() throws Exception {
        for (android.content.pm.ActivityInfo activity : build().activities) {
            // Clearing the splash's meta-data removes its start-activity setting, so it falls back
            // to the default game activity.
            if (activity.name.equals(SplashActivity.class.getName())) activity.metaData = null;
        }
        assertTrue(launchGranted() instanceof com.xl.lrbattle.trxq.UnityPlayerActivity);
    }

    @Test
    public void assetSplashStaysOverThePlayerUntilInitHasAnswered() throws Exception {
        Activity game = launchGranted();
        // The player is the content view's first child; its single child is the asset splash.
        ViewGroup player = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, player.getChildCount());
        // The splash stays in place for as long as init has not answered, even after 5 s.
        Game.waitMillis(5000);
        assertEquals(1, player.getChildCount());
        Game.call("init {\"ObserverGameObject\":\"DragonStarSDK\"}");
        // 2.5 s after init, the splash has been removed.
        Game.waitMillis(2500);
        assertEquals(0, player.getChildCount());
    }

    @Test
    public void gameRequestsAreAnsweredGrantedOrDenied() throws Exception {
        Activity game = launchGranted();
        final List<String> answers = new ArrayList<>();
        StarPermissionListener listener = new StarPermissionListener() {
            @Override
            public void onGranted(String permissions) {
                answers.add("granted " + permissions);
            }

            @Override
            public void onDenied(String permissions) {
                answers.add("denied " + permissions);
            }
        };
        StarReqestPermission.request(game, new String[]{Manifest.permission.CAMERA, PHONE}, listener);
        // Camera is granted by the request because Game.grantPermissions is still true, and phone
        // is already granted, so both are reported together.
        Game.settle();
        shadowOf(Game.app()).denyPermissions(Manifest.permission.CAMERA);
        Game.grantPermissions = false;
        StarReqestPermission.request(game, new String[]{Manifest.permission.CAMERA}, listener);
        Game.settle();
        // Each request gives one callback, with the permissions joined by ";".
        assertEquals("[granted android.permission.CAMERA;android.permission.READ_PHONE_STATE, denied android.permission.CAMERA]", answers.toString());
    }
}

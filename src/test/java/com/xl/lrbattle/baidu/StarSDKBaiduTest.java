/*
 * Runs the game under the baidu channel and drives the StarSDK commands (init, login, logout, pay,
 * float view, back key) through Game.call. BDGameSDK is steered through its static fields
 * nextLogin and paid and through its events switchAccount and expireSession. Answers are read from
 * the messages sent back to the game, looked up by callback name with Game.json and Game.last.
 * Except for the init-failure test, each test runs started() first, which checks that
 * WelcomeActivity opened and finished, then sends init.
 */
package com.xl.lrbattle.baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.baidu.gamesdk.BDGameSDK;
import com.xl.start.ChannelRunner;
import com.xl.start.Game;
import com.xl.utils.GameInterFace;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** The baidu channel as the game calls it: the Baidu game SDK started in WelcomeActivity. */
@RunWith(ChannelRunner.class)
@ChannelRunner.Channel("baidu")
public class StarSDKBaiduTest {

    private static Activity started() throws Exception {
        Activity game = Game.launch();
        assertTrue(game instanceof UnityPlayerActivity);
        // Game.activities.get(1) is the welcome screen; it must have finished once the SDK
        // started.
        assertTrue(Game.activities.get(1).get() instanceof WelcomeActivity && Game.activities.get(1).get().isFinishing());
        Game.call("init {\"ObserverGameObject\":\"DragonStarSDK\"}");
        return game;
    }

    @Test
    public void aRefusedInitClosesTheWelcomeScreen() throws Exception {
        // With an empty AppKey the SDK refuses init: launch yields no activity, and the toast
        // reports the failure.
        Game.metaData().putString("AppKey", "");
        assertNull(Game.launch());
        assertEquals("启动失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginCancelSignsInAgainFailureAnswersMinusOneLogoutAtOnce() throws Exception {
        started();
        // A cancelled login leads to signing in again, so the callback still carries the SDK's
        // uid.
        BDGameSDK.nextLogin = "cancel";
        Game.call("login");
        assertEquals(BDGameSDK.getLoginUid(), Game.json(GameInterFace.STARSDK_LOGIN_CALLBACK).getString("uid"));
        BDGameSDK.nextLogin = "fail";
        Game.call("login");
        // A failed login answers code "-1".
        assertEquals("-1", Game.json(GameInterFace.STARSDK_LOGIN_CALLBACK).getString("code"));
        Game.call("logout");
        // Logout answers code "0" at once and leaves the SDK logged out.
        assertEquals("0", Game.json(GameInterFace.STARSDK_LOGOUT_CALLBACK).getString("code"));
        assertFalse(BDGameSDK.isLogined());
    }

    @Test
    public void accountSwitchAndSessionExpiryLogOut() throws Exception {
        started();
        BDGameSDK.switchAccount();
        // A switch before any login answers "-1"; after a login, it answers "0".
        assertEquals("-1", Game.json(GameInterFace.STARSDK_LOGOUT_CALLBACK).getString("code"));
        Game.call("login");
        String first = Game.json(GameInterFace.STARSDK_LOGIN_CALLBACK).getString("uid");
        BDGameSDK.switchAccount();
        assertEquals("0", Game.json(GameInterFace.STARSDK_LOGOUT_CALLBACK).getString("code"));
        Game.call("login");
        // Signing in after the switch gives a different uid.
        assertNotEquals(first, Game.json(GameInterFace.STARSDK_LOGIN_CALLBACK).getString("uid"));
        int messages = Game.messages().size();
        BDGameSDK.expireSession();
        // Session expiry sends exactly one message, a logout with code "0".
        assertEquals(messages + 1, Game.messages().size());
        assertEquals("0", Game.json(GameInterFace.STARSDK_LOGOUT_CALLBACK).getString("code"));
    }

    @Test
    public void payBeforeLoginFailsUnpaidCancelsPaidAnswersTheOrderInCents() throws Exception {
        String pay = "pay {\"cporderid\":\"B7\",\"price\":\"6.99\",\"productName\":\"60 gems\",\"openid\":\"u1\"}";
        started();
        Game.call(pay);
        // Paying before login fails with "not logged in".
        assertEquals("not logged in", Game.json(GameInterFace.STARSDK_PAY_CALLBACK).getString("msg"));
        Game.call("login");
        Game.call(pay);
        // Logged in but not paid: a pay-cancel callback with code "0".
        assertEquals("0", Game.json(GameInterFace.STARSDK_PAYCANCEL_CALLBACK).getString("code"));
        BDGameSDK.paid = true;
        Game.call(pay);
        // The price is sent in cents: 6.99 becomes 699.
        assertEquals("{\"code\":\"0\",\"msg\":\"paid B7: 699 cents\"}", Game.last(GameInterFace.STARSDK_PAY_CALLBACK));
    }

    @Test
    public void floatViewShowsOnceAndBackKeyExitsThroughTheSdk() throws Exception {
        ViewGroup decor = (ViewGroup) started().getWindow().getDecorView();
        Game.call("showFloatView");
        // The count is taken after the first show; a second show adds no view, and hide keeps the
        // tagged view attached.
        int views = decor.getChildCount();
        Game.call("showFloatView");
        Game.call("hideFloatView");
        assertEquals(views, decor.getChildCount());
        assertNotNull(decor.findViewWithTag("BDGameSDKFloatView"));
        Game.back();
        // The back key first asks the game through the exit callback with an empty payload, then
        // shows a dialog.
        assertEquals("", Game.last(GameInterFace.STARSDK_DOEXIT_CALLBACK));
        Game.dialog("negative");
        // A negative answer means no exit within 1500 ms.
        assertNull(Game.runUntilExit(1500));
        Game.back();
        Game.dialog("positive");
        assertEquals(Integer.valueOf(0), Game.runUntilExit(1500));
        // After the exit, the float view is gone.
        assertNull(decor.findViewWithTag("BDGameSDKFloatView"));
    }
}

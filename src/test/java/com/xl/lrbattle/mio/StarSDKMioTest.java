/*
 * Exercises the mio channel through the Game harness, with the static MioBridge fields nextLogin
 * and paid choosing how the fake sign-in and purchase end. Init answers on start alone, while
 * login, pay and logout are each called by the test, and results are read from the latest callback
 * of each name.
 */
package com.xl.lrbattle.mio;

import static com.xl.utils.GameInterFace.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.mio.MioBridge;
import com.xl.start.ChannelRunner;
import com.xl.start.Game;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The mio channel (Xiaomi through MioBridge) as the game calls it. */
@RunWith(ChannelRunner.class)
@ChannelRunner.Channel("mio")
public class StarSDKMioTest {

    private static final String PAY = "pay {\"cporderid\":\"MI7\",\"price\":\"6\"}";

    private static void started() throws Exception {
        Game.started();
    }

    @Test
    public void initAndLoginAnswerAndLogoutIsReported() throws Exception {
        started();
        assertEquals("0", Game.json(STARSDK_INIT_CALLBACK).getString("code"));
        Game.call("login");
        JSONObject login = Game.json(STARSDK_LOGIN_CALLBACK);
        assertEquals("0", login.getString("code"));
        assertFalse(login.getString("sessionkey").isEmpty());
        Game.call("logout");
        assertEquals("0", Game.json(STARSDK_LOGOUT_CALLBACK).getString("code"));
    }

    @Test
    public void aFailedLoginAnswersMinusOneACancelledOneIsAskedAgain() throws Exception {
        started();
        MioBridge.nextLogin = "fail";
        Game.call("login");
        // A failed sign-in answers -1 with isBind false and msg "登录失败".
        assertEquals("{\"code\":\"-1\",\"isBind\":false,\"msg\":\"登录失败\"}", Game.last(STARSDK_LOGIN_CALLBACK));
        MioBridge.nextLogin = "cancel";
        // After a cancelled sign-in, the latest login callback reads code 0 rather than an error.
        Game.call("login");
        assertEquals("0", Game.json(STARSDK_LOGIN_CALLBACK).getString("code"));
    }

    @Test
    public void unpaidAnswersMinusOnePaidAnswersZero() throws Exception {
        started();
        Game.call("login");
        Game.call(PAY);
        // Unpaid answers exactly -1 with "购买失败"; paid answers exactly {"code":"0"}, with no other
        // field.
        assertEquals("{\"code\":\"-1\",\"msg\":\"购买失败\"}", Game.last(STARSDK_PAY_CALLBACK));
        MioBridge.paid = true;
        Game.call(PAY);
        assertEquals("{\"code\":\"0\"}", Game.last(STARSDK_PAY_CALLBACK));
    }

    @Test
    public void backKeyQuitsThroughTheSdksDialog() throws Exception {
        started();
        Game.back();
        // Negative leaves the game running, so runUntilExit returns null; positive ends it with
        // exit code 0.
        Game.dialog("negative");
        assertNull(Game.runUntilExit(1500));
        Game.back();
        Game.dialog("positive");
        assertEquals(Integer.valueOf(0), Game.runUntilExit(1500));
    }
}

/*
 * Exercises the samsung channel: SamsungBridge's static nextLogin and paid fields choose the
 * outcome of the next sign-in and purchase, and GameServer records the HTTP requests the channel
 * makes. Each test first launches and sends init through started(). A purchase needs a prior login
 * and an order generated by the game server.
 */
package com.xl.lrbattle.samsung;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.samsung.SamsungBridge;
import com.xl.start.ChannelRunner;
import com.xl.start.Game;
import com.xl.utils.GameInterFace;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

import gameserver.GameServer;

/** The samsung channel as the game calls it: sign-in, billing and exit through SamsungBridge. */
@RunWith(ChannelRunner.class)
@ChannelRunner.Channel("samsung")
public class StarSDKSamsungTest {

    private static final String PAY = "pay {\"cporderid\":\"S7\",\"price\":\"6\",\"fpid\":\"gem_60\",\"productName\":\"60 gems\",\"userId\":\"r1\"}";

    private static void started() throws Exception {
        assertTrue(Game.launch() instanceof UnityPlayerActivity);
        Game.call("init {\"ObserverGameObject\":\"DragonStarSDK\"}");
    }

    @Test
    public void loginAnswersTheAccountErrorAnswersMinusOneCancelSignsInAgain() throws Exception {
        started();
        // An "error" sign-in answers with the channel's Chinese login-failure message.
        SamsungBridge.nextLogin = "error";
        Game.call("login");
        assertEquals("登录失败", Game.json(GameInterFace.STARSDK_LOGIN_CALLBACK).getString("msg"));
        SamsungBridge.nextLogin = "cancel";
        Game.call("login");
        JSONObject login = Game.json(GameInterFace.STARSDK_LOGIN_CALLBACK);
        // A cancelled sign-in is retried and succeeds. Its session key is a fixed prefix followed
        // by the uid minus its first two characters, so a uid "ab123" would give "100078531.123".
        assertEquals("100078531." + login.getString("uid").substring(2), login.getString("sessionkey"));
    }

    @Test
    public void payFailsBeforeLoginThenTakesTheSignFromTheServer() throws Exception {
        started();
        Game.call(PAY);
        // Paying before any login fails at once with the channel's Chinese failure message.
        assertEquals("充值失败", Game.json(GameInterFace.STARSDK_PAY_CALLBACK).getString("msg"));
        Game.call("login");
        Game.call(PAY);
        // The newest server request is the order generation, carrying the channel's AC_ID. An
        // unpaid purchase then answers pay-cancel with code 0.
        String order = GameServer.requests().get(GameServer.requests().size() - 1);
        assertTrue(order, order.contains("api=SDK.genOrder") && order.contains("AC_ID=1041"));
        assertEquals("0", Game.json(GameInterFace.STARSDK_PAYCANCEL_CALLBACK).getString("code"));
        SamsungBridge.paid = true;
        Game.call(PAY);
        assertEquals("0", Game.json(GameInterFace.STARSDK_PAY_CALLBACK).getString("code"));
    }

    @Test
    public void backKeyAsksTheStoreBeforeExit() throws Exception {
        started();
        Game.back();
        // Back sends an empty exit request and opens the store's exit dialog. Negative keeps the
        // game running (no exit code); positive exits with 0.
        assertEquals("", Game.last(GameInterFace.STARSDK_DOEXIT_CALLBACK));
        Game.dialog("negative");
        assertNull(Game.runUntilExit(1500));
        Game.back();
        Game.dialog("positive");
        assertEquals(Integer.valueOf(0), Game.runUntilExit(1500));
    }
}

/*
 * Checks the bridge against an SDK that signs the player in by itself at launch. Login then only
 * reuses that session, and after logout a login gets no reply. Pay must carry an order id, an
 * openid and a server id, and is saved on the game server first. Exit needs two back presses.
 */
package com.xl.lrbattle.vntac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.unity3d.player.UnityPlayer;
import com.xl.start.ChannelRunner;
import com.xl.start.Game;
import com.xl.utils.GameInterFace;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import gameserver.GameServer;
import vn.vntac.sdk.VNTacSDK;

/** The vntac channel as the game calls it: the SDK signs in at start, pay saves the order first. */
@RunWith(ChannelRunner.class)
@ChannelRunner.Channel("vntac")
public class StarSDKVntacTest {

    private static void started() throws Exception {
        assertTrue(Game.launch() instanceof UnityPlayerActivity);
        Game.call("init {\"ObserverGameObject\":\"DragonStarSDK\"}");
    }

    @Test
    public void theSdkSignsInAtStartAndLoginChecksTheSession() throws Exception {
        Game.launch();
        // The uid comes from the login callback sent during launch, before the game's init.
        String uid = Game.json(GameInterFace.STARSDK_LOGIN_CALLBACK).getString("uid");
        Game.call("init {\"ObserverGameObject\":\"DragonStarSDK\"}");
        Game.call("login");
        // LoginType_None and the same uid show that login reused the start-up session rather than
        // signing in anew.
        JSONObject login = Game.json(GameInterFace.STARSDK_LOGIN_CALLBACK);
        assertEquals("LoginType_None", login.getString("logintype"));
        assertEquals(uid, login.getString("uid"));
    }

    @Test
    public void afterLogoutLoginIsRefusedSilently() throws Exception {
        started();
        Game.call("logout");
        assertEquals("0", Game.json(GameInterFace.STARSDK_LOGOUT_CALLBACK).getString("code"));
        // A login after logout adds no message at all, not even a failure.
        int messages = Game.messages().size();
        Game.call("login");
        assertEquals(messages, Game.messages().size());
    }

    @Test
    public void payNeedsAPayidFromTheServerThenBills() throws Exception {
        started();
        Game.call("pay {\"price\":\"6\",\"fpid\":\"gem_60\",\"userServerId\":\"3\"}");
        assertEquals("-1", Game.json(GameInterFace.STARSDK_PAY_CALLBACK).getString("code"));
        // Old messages are dropped so that the next -1 is known to come from the second pay.
        UnityPlayer.messages.clear();
        // This order has an id but no openid, and its server id is not a number; it is still
        // refused.
        Game.call("pay {\"cporderid\":\"V8\",\"price\":\"6\",\"fpid\":\"gem_60\",\"userServerId\":\"s1\"}");
        assertEquals("-1", Game.json(GameInterFace.STARSDK_PAY_CALLBACK).getString("code"));
        String pay = "pay {\"cporderid\":\"V7\",\"price\":\"6\",\"fpid\":\"gem_60\",\"openid\":\"u1\",\"userServerId\":\"3\"}";
        Game.call(pay);
        // The complete order is first saved through PayData.save; while unpaid it still answers -1
        // until the switch is set.
        String save = GameServer.requests().get(GameServer.requests().size() - 1);
        assertTrue(save, save.contains("api=PayData.save") && save.contains("\"cporderid\":\"V7\""));
        assertEquals("-1", Game.json(GameInterFace.STARSDK_PAY_CALLBACK).getString("code"));
        VNTacSDK.paid = true;
        Game.call(pay);
        assertEquals("0", Game.json(GameInterFace.STARSDK_PAY_CALLBACK).getString("code"));
    }

    @Test
    public void backTwiceExits() throws Exception {
        started();
        Game.back();
        // The first back only shows a toast and the game keeps running; a second back exits with
        // code 0.
        assertEquals("Bấm tiếp để thoát", ShadowToast.getTextOfLatestToast());
        assertNull(Game.runUntilExit(1500));
        Game.back();
        assertEquals(Integer.valueOf(0), Game.runUntilExit(1500));
    }
}

/*
 * Drives the game's StarSDK bridge on the changmeng channel through ChannelRunner and checks the
 * callbacks that reach the game. Every test begins with started(), which calls login before the
 * SDK has finished its init, so the login has to wait for the init. The static LingliuSdk fields
 * nextLogin and paid pick the fake SDK's next answer. GameServer.requests() holds the requests the
 * channel sent to the server, newest last.
 */
package com.xl.lrbattle.changmeng;

import static com.xl.utils.GameInterFace.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.rebate.agent.aidl.LingliuSdk;
import com.xl.lrbattle.StarSDK;
import com.xl.start.ChannelRunner;
import com.xl.start.Game;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

import gameserver.GameServer;

/** The changmeng channel (rebate-agent SDK) as the game calls it. */
@RunWith(ChannelRunner.class)
@ChannelRunner.Channel("changmeng")
public class StarSDKChangmengTest {

    private static final String PAY = "pay {\"cporderid\":\"CM7\",\"price\":\"6\"}";

    /** Launched, init and login called: the login waits for the SDK's init, then runs. */
    private static void started() throws Exception {
        Game.started();
        Game.call("login");
        // At this point the init has not completed and there is no login answer yet, so the login
        // is being held rather than answered or dropped.
        assertFalse(StarSDK.getInstance().isInit());
        assertNull(Game.last(STARSDK_LOGIN_CALLBACK));
        // 600 ms of simulated time lets the SDK's init finish and run the held login; every test
        // after started() relies on both the init and login callbacks being present.
        Game.waitMillis(600);
    }

    @Test
    public void theSdkInitRunsTheLoginTheGameAskedForBefore() throws Exception {
        started();
        assertEquals("0", Game.json(STARSDK_INIT_CALLBACK).getString("code"));
        JSONObject login = Game.json(STARSDK_LOGIN_CALLBACK);
        assertEquals("0", login.getString("code"));
        assertTrue(login.getString("uid").startsWith("cm"));
        assertTrue(login.getString("sessionkey").startsWith("ll"));
    }

    @Test
    public void logoutIsReportedAFailedLoginIsNot() throws Exception {
        started();
        Game.call("logout");
        assertEquals("0", Game.json(STARSDK_LOGOUT_CALLBACK).getString("code"));
        // This is the message count before a failed login; an equal count afterwards shows that a
        // failed login sends no callback at all.
        int count = Game.messages().size();
        LingliuSdk.nextLogin = "fail";
        Game.call("login");
        assertEquals(count, Game.messages().size());
    }

    @Test
    public void unpaidSendsNothingPaidIsNotifiedAndSentTwice() throws Exception {
        started();
        Game.call(PAY);
        // While LingliuSdk.paid is unset, the pay call produces no pay callback.
        assertNull(Game.last(STARSDK_PAY_CALLBACK));
        LingliuSdk.paid = true;
        Game.call(PAY);
        // The newest recorded request is the pay notify; it must carry an LL-prefixed order number
        // from the SDK, the game's order CM7 and money 6.
        String notify = GameServer.requests().get(GameServer.requests().size() - 1);
        assertTrue(notify, notify.matches("POST /auth/sdk/changmeng/1016/PayChangMeng/v1 \\{orderNo=LL\\w+, outOrderNo=CM7, money=6, .*"));
        int count = Game.messages().size();
        // The notify is sent at once, but the pay answer only arrives after 1000 ms: exactly one
        // message is added, and it is the success callback.
        Game.waitMillis(1000);
        assertEquals(count + 1, Game.messages().size());
        assertEquals("{\"code\":\"0\",\"msg\":\"\"}", Game.last(STARSDK_PAY_CALLBACK));
    }

    @Test
    public void rolesAreReportedWithTheirScene() throws Exception {
        started();
        Game.call("submitExtendData {\"type\":\"Type_CreateRole\",\"userId\":\"r1\",\"userServerId\":\"s1\"}");
        Game.call("submitExtendData {\"type\":\"Type_LvUp\",\"userId\":\"r1\",\"userLv\":\"2\"}");
        Game.call("submitExtendData {\"type\":\"Type_Quit\",\"userId\":\"r1\"}");
        List<String> roles = UnityPlayerActivity.llsdk.roles;
        assertEquals(3, roles.size());
        // By position, the create-role report carries scene 1 and the level-up report carries
        // scene 0. The quit report had no userLv, yet it shows level 2, so the level set by the
        // earlier level-up is kept for later reports.
        assertEquals("1", new JSONObject(roles.get(0)).getString("sceneValue"));
        assertEquals("0", new JSONObject(roles.get(1)).getString("sceneValue"));
        assertEquals("2", new JSONObject(roles.get(2)).getString("playerLevel"));
    }

    @Test
    public void backKeyQuitsThroughTheSdksExitBox() throws Exception {
        started();
        Game.back();
        // A negative answer in the exit box keeps the game running, so runUntilExit gives null
        // after 1500 ms. A positive answer exits with code 0.
        Game.dialog("negative");
        assertNull(Game.runUntilExit(1500));
        Game.back();
        Game.dialog("positive");
        assertEquals(Integer.valueOf(0), Game.runUntilExit(1500));
    }
}

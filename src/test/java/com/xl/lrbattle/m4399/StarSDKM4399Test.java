/*
 * Checks the m4399 channel through the Game harness, with the fake OperateCenter steered by its
 * static nextLogin and paid fields. started shows the order the channel keeps: a login called
 * before the SDK's init completes is held without an answer and runs once init finishes. Tests
 * then read callbacks by name, or by their position in Game.messages() when the order of logout
 * and login matters.
 */
package com.xl.lrbattle.m4399;

import static com.xl.utils.GameInterFace.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import cn.m4399.operate.OperateCenter;

import com.xl.lrbattle.StarSDK;
import com.xl.start.ChannelRunner;
import com.xl.start.Game;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The m4399 channel (4399 OperateCenter) as the game calls it. */
@RunWith(ChannelRunner.class)
@ChannelRunner.Channel("m4399")
public class StarSDKM4399Test {

    /**
     * A fixed order, M7 for 6 named "60 gems"; these values reappear in the unpaid message.
     */
    private static final String PAY = "pay {\"cporderid\":\"M7\",\"price\":\"6\",\"productName\":\"60 gems\"}";

    /** Launched, init and login called: the login waits for the SDK's init, then runs. */
    private static void started() throws Exception {
        Game.started();
        Game.call("login");
        // Straight after login, init is not yet done and no login callback exists. The 600 ms wait
        // lets init finish and the held login run.
        assertFalse(StarSDK.getInstance().isInit());
        assertNull(Game.last(STARSDK_LOGIN_CALLBACK));
        Game.waitMillis(600);
    }

    @Test
    public void theSdkInitRunsTheLoginTheGameAskedForBefore() throws Exception {
        started();
        assertEquals("0", Game.json(STARSDK_INIT_CALLBACK).getString("code"));
        JSONObject login = Game.json(STARSDK_LOGIN_CALLBACK);
        assertEquals("0", login.getString("code"));
        assertFalse(login.getString("sessionkey").isEmpty());
    }

    @Test
    public void aFailedLoginAnswersMinusOne() throws Exception {
        OperateCenter.nextLogin = "fail";
        started();
        assertEquals("-1", Game.json(STARSDK_LOGIN_CALLBACK).getString("code"));
    }

    @Test
    public void anAccountSwitchIsLogoutThenLoginAndLogoutIsReported() throws Exception {
        started();
        String before = Game.json(STARSDK_LOGIN_CALLBACK).getString("uid");
        // count marks where the switch's messages begin: count is its logout and count+1 its new
        // login; count+2 is the logout from the logout command, count+3 the cancelled switch's
        // logout, and a total of count+4 shows no login followed the cancel.
        int count = Game.messages().size();
        Game.call("cn.m4399.operate.OperateCenter.switchAccount");
        assertEquals("DragonStarSDK StarSDKLogoutCallBack {\"code\":\"0\"}", Game.messages().get(count));
        assertNotEquals(before, Game.json(STARSDK_LOGIN_CALLBACK).getString("uid"));
        Game.call("logout");
        assertEquals("DragonStarSDK StarSDKLogoutCallBack {\"code\":\"0\"}", Game.messages().get(count + 2));
        OperateCenter.nextLogin = "cancel"; // a switch whose sign-in the player leaves: logout only
        Game.call("cn.m4399.operate.OperateCenter.switchAccount");
        assertEquals(count + 4, Game.messages().size());
        assertEquals("DragonStarSDK StarSDKLogoutCallBack {\"code\":\"0\"}", Game.messages().get(count + 3));
    }

    @Test
    public void unpaidAnswersMinusOnePaidAnswersZero() throws Exception {
        started();
        Game.call(PAY);
        // The failure msg combines productName, the price with 元 and the order id in parentheses:
        // "未支付: 60 gems 6元 (M7)".
        assertEquals("{\"code\":\"-1\",\"msg\":\"未支付: 60 gems 6元 (M7)\"}", Game.last(STARSDK_PAY_CALLBACK));
        OperateCenter.paid = true;
        Game.call(PAY);
        assertEquals("0", Game.json(STARSDK_PAY_CALLBACK).getString("code"));
    }

    @Test
    public void enteringTheGameTellsTheSdkTheServer() throws Exception {
        started();
        Game.call("submitExtendData {\"type\":\"Type_CreateRole\",\"userServerId\":\"s1\"}");
        // CreateRole does not hand the server to the SDK; only EnterGame sets it, here to s2.
        assertNull(OperateCenter.getInstance().server);
        Game.call("submitExtendData {\"type\":\"Type_EnterGame\",\"userServerId\":\"s2\"}");
        assertEquals("s2", OperateCenter.getInstance().server);
    }

    @Test
    public void backKeyQuitsThroughTheSdksDialog() throws Exception {
        started();
        Game.back();
        // The negative button keeps the game running (no exit code). The positive one clears
        // mOpeCenter and the process exits with 0.
        Game.dialog("negative");
        assertNull(Game.runUntilExit(1500));
        Game.back();
        Game.dialog("positive");
        assertNull(StarSDK_m4399.mOpeCenter);
        assertEquals(Integer.valueOf(0), Game.runUntilExit(1500));
    }
}

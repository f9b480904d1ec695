/*
 * Checks the sy185u channel through U8Platform's static fields: nextLogin picks a failure or an
 * account switch, paid completes a purchase, and submitted records every UserExtraData the channel
 * sends. GameServer records the HTTP requests, and count() tallies game messages by callback name.
 * ROLE is the tail of a JSON object, appended after a command's own fields to close it, so every
 * role-carrying command uses role r1 on server 3.
 */
package com.xl.lrbattle.sy185u;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.u8.sdk.UserExtraData;
import com.u8.sdk.platform.U8Platform;
import com.xl.lrbattle.StarSDK;
import com.xl.start.ChannelRunner;
import com.xl.start.Game;
import com.xl.utils.GameInterFace;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

import gameserver.GameServer;

/** The sy185u channel: the U8 platform's answers as the game sees them. */
@RunWith(ChannelRunner.class)
@ChannelRunner.Channel("sy185u")
public class StarSDKSy185uTest {

    /**
     * Starts with a quote, not a brace, and ends the object with "}", so it must follow a command
     * prefix that ends in "{" or a comma.
     */
    private static final String ROLE = "\"userId\":\"r1\",\"userName\":\"Hero\",\"userLv\":\"3\",\"userSpar\":\"120\",\"userServerId\":\"3\",\"userServerName\":\"S3\"}";

    private static Activity started() throws Exception {
        Activity game = Game.started();
        return game;
    }

    private static long count(String callback) {
        // Each message is split on spaces and its second word is taken as the callback name; a
        // message with no space would throw ArrayIndexOutOfBoundsException.
        return Game.messages().stream().filter(m -> m.split(" ")[1].equals(callback)).count();
    }

    @Test
    public void loginAnswersTheTokenOrTheFailure() throws Exception {
        assertTrue(started() instanceof UnityPlayerActivity);
        assertTrue(StarSDK.getInstance().isInit());
        U8Platform.nextLogin = "fail";
        Game.call("login");
        assertEquals("-1", Game.json(GameInterFace.STARSDK_LOGIN_CALLBACK).getString("code"));
        Game.call("login");
        JSONObject login = Game.json(GameInterFace.STARSDK_LOGIN_CALLBACK);
        assertEquals("0", login.getString("code"));
        assertTrue(login.getString("uid").startsWith("u8"));
        assertFalse(login.getString("sessionkey").isEmpty());
    }

    @Test
    public void logoutAndAccountSwitchAnswerLogout() throws Exception {
        started();
        Game.call("login");
        Game.call("logout");
        // count covers every message since launch, so two logout answers are expected after one
        // login and one logout call.
        assertEquals(2, count(GameInterFace.STARSDK_LOGOUT_CALLBACK));
        Game.call("login");
        U8Platform.nextLogin = "switch";
        Game.call("login");
        // A login that U8Platform answers as an account switch adds a third logout answer, with
        // code 0.
        assertEquals(3, count(GameInterFace.STARSDK_LOGOUT_CALLBACK));
        assertEquals("0", Game.json(GameInterFace.STARSDK_LOGOUT_CALLBACK).getString("code"));
    }

    @Test
    public void payFailsSignedOutIsCancelledUnpaidAndNotifiesWhenPaid() throws Exception {
        started();
        String order = "pay {\"cporderid\":\"V1\",\"price\":\"6\",\"fpid\":\"gem_60\",\"productName\":\"60 gems\",\"userVipLv\":\"0\"," + ROLE;
        Game.call(order);
        // Signed out, the pay answer is compared exactly, with msg "not signed in".
        assertEquals("{\"code\":\"-1\",\"msg\":\"not signed in\"}", Game.last(GameInterFace.STARSDK_PAY_CALLBACK));
        Game.call("login");
        Game.call(order);
        assertEquals("0", Game.json(GameInterFace.STARSDK_PAYCANCEL_CALLBACK).getString("code"));

        U8Platform.paid = true;
        // The new order id V2 marks the paid order; both the notification POST and the "paid V2"
        // answer carry it.
        Game.call(order.replace("V1", "V2"));
        String notify = GameServer.requests().get(GameServer.requests().size() - 1);
        assertTrue(notify, notify.startsWith("POST /auth/sdk/sy185u/1113/PaySY185U/v1 ") && notify.contains("cporderid=V2"));
        assertEquals("{\"code\":\"0\",\"msg\":\"paid V2\"}", Game.last(GameInterFace.STARSDK_PAY_CALLBACK));
    }

    @Test
    public void extendDataGoesByTypeAndQuittingReportsTheRole() throws Exception {
        started();
        for (String type : new String[]{"Type_CreateRole", "Type_EnterGame", "Type_LvUp"}) {
            Game.call("submitExtendData {\"type\":\"" + type + "\"," + ROLE);
        }
        // Destroying the newest activity is the quit, which adds the final role report to
        // submitted.
        Game.activities.get(Game.activities.size() - 1).pause().stop().destroy();
        StringBuilder types = new StringBuilder();
        // append(s, 9, 10) takes the single character at index 9 of each record. Three submits
        // plus the quit give five records reading "21345", and the fifth (index 4) carries the
        // role text.
        for (UserExtraData data : U8Platform.submitted) types.append(data.toString(), 9, 10);
        assertEquals("21345", types.toString());
        assertTrue(U8Platform.submitted.get(4).toString().endsWith("role r1 Hero lv 3, money 120, server 3 S3"));
    }

    @Test
    public void backExitsThroughTheExitDialogAndQuitsWithoutRoleData() throws Exception {
        Activity game = started();
        Game.back();
        Game.dialog("positive");
        assertFalse(game.isFinishing());
        Game.back();
        Game.dialog("neutral");
        assertEquals(Integer.valueOf(0), Game.runUntilExit(1500));
        Game.activities.get(Game.activities.size() - 1).pause().stop().destroy();
        // Back with positive keeps the game, and neutral exits with code 0. No role was ever
        // submitted, so quitting sends no role data.
        assertTrue(U8Platform.submitted.isEmpty());
    }
}

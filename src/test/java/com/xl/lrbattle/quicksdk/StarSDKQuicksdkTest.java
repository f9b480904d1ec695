/*
 * Checks the quicksdk channel: launch passes through QuickSDKSplash before the game activity,
 * QuickSDK is then initialised, and the static fakes User and Payment record what the channel
 * hands over (role info, the create-role flag, the order). Tests set User.userCancels and
 * Payment.paid to choose how login and pay end.
 */
package com.xl.lrbattle.quicksdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quicksdk.Payment;
import com.quicksdk.User;
import com.xl.lrbattle.StarSDK;
import com.xl.start.ChannelRunner;
import com.xl.start.Game;
import com.xl.utils.GameInterFace;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The quicksdk channel: its splash, its game activity's notifiers and the role data. */
@RunWith(ChannelRunner.class)
@ChannelRunner.Channel("quicksdk")
public class StarSDKQuicksdkTest {

    private static void started() throws Exception {
        Game.started();
    }

    @Test
    public void splashLeadsToTheGameAndQuickSdkInits() throws Exception {
        assertTrue(Game.launch() instanceof UnityPlayerActivity);
        // The first activity started is QuickSDKSplash, ahead of the game's UnityPlayerActivity.
        assertTrue(Game.started.get(0).getComponent().getClassName().endsWith("QuickSDKSplash"));
        assertTrue(StarSDK.getInstance().isInit());
        // getSubChannelId answers "24" directly from the call.
        assertEquals("24", Game.call("getSubChannelId"));
    }

    @Test
    public void loginAnswersUidAndTokenOrTheCancel() throws Exception {
        started();
        Game.call("login");
        JSONObject login = Game.json(GameInterFace.STARSDK_LOGIN_CALLBACK);
        assertEquals("0", login.getString("code"));
        // The uid is kept as channel_openid, and the session key is 36 characters long.
        assertEquals(login.getString("uid"), ((StarSDK_quicksdk) StarSDK.getInstance()).channel_openid);
        assertEquals(36, login.getString("sessionkey").length());

        // With userCancels set, login answers StarSDK.CANCEL rather than a failure code.
        User.userCancels = true;
        Game.call("login");
        assertEquals(StarSDK.CANCEL, Game.json(GameInterFace.STARSDK_LOGIN_CALLBACK).getString("code"));
        Game.call("logout");
        assertEquals("0", Game.json(GameInterFace.STARSDK_LOGOUT_CALLBACK).getString("code"));
    }

    @Test
    public void payCountsFromTheProductNameAndIsUnpaidUnlessPaid() throws Exception {
        started();
        Game.call("pay {\"cporderid\":\"Q1\",\"price\":\"30\",\"fpid\":\"gem_300\",\"productName\":\"300 gems\"}");
        // The count comes from the leading digits of productName, and the remainder becomes the
        // goods name: "300 gems" gives 300 and " gems", leading space kept.
        assertEquals(300, Payment.order.getCount());
        assertEquals(" gems", Payment.order.getGoodsName());
        assertEquals("0", Game.json(GameInterFace.STARSDK_PAYCANCEL_CALLBACK).getString("code"));

        Payment.paid = true;
        Game.call("pay {\"cporderid\":\"Q2\",\"price\":\"6\",\"fpid\":\"gem_60\",\"productName\":\"gems\"}");
        // A productName with no leading digits gives a count of 1. The paid callback's msg is the
        // cporderid, Q2.
        assertEquals(1, Payment.order.getCount());
        JSONObject pay = Game.json(GameInterFace.STARSDK_PAY_CALLBACK);
        assertEquals("0", pay.getString("code"));
        assertEquals("Q2", pay.getString("msg"));
    }

    @Test
    public void extendDataReportsTheRoleNewOnlyOnCreate() throws Exception {
        started();
        Game.call("submitExtendData {\"type\":\"Type_CreateRole\",\"userId\":\"r1\",\"userLv\":\"1\"}");
        // createRole is true only for Type_CreateRole; a level-up reports the role with createRole
        // false and level 2.
        assertTrue(User.createRole);
        Game.call("submitExtendData {\"type\":\"Type_LvUp\",\"userId\":\"r1\",\"userLv\":\"2\"}");
        assertFalse(User.createRole);
        assertEquals("2", User.roleInfo.getGameUserLevel());
        // roleInfo is cleared first, so it stays null only if Type_Tutorial hands no role info to
        // QuickSDK.
        User.roleInfo = null;
        Game.call("submitExtendData {\"type\":\"Type_Tutorial\",\"userId\":\"r1\",\"userLv\":\"2\"}");
        assertEquals(null, User.roleInfo);
    }

    @Test
    public void backKeyExitsThroughQuickSdk() throws Exception {
        started();
        // The back key opens QuickSDK's exit dialog, and its positive button ends the process with
        // exit code 0.
        Game.back();
        Game.dialog("positive");
        assertEquals(Integer.valueOf(0), Game.runUntilExit(1500));
    }
}

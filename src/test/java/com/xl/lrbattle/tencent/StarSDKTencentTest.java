/*
 * Checks the tencent channel: TencentSplash starts first and leads to UnityPlayerActivity.
 * YYBBridge's static fields choose the signed-in platform, a login error or a paid purchase, and
 * GameServer records requests so that lastRequest() can return the newest. A login packs YSDK's
 * data into a Base64 JSON session key and then asks the server about pending payments. A paid
 * purchase is confirmed through the server with the login's pay token.
 */
package com.xl.lrbattle.tencent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.Base64;

import com.tencent.YYBBridge;
import com.tencent.ysdk.framework.common.ePlatform;
import com.xl.start.ChannelRunner;
import com.xl.start.Game;
import com.xl.utils.GameInterFace;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import gameserver.GameServer;

/** The tencent channel: TencentSplash, YSDK's login and pay through YYBBridge, the server's pay check. */
@RunWith(ChannelRunner.class)
@ChannelRunner.Channel("tencent")
public class StarSDKTencentTest {

    private static void started() throws Exception {
        Game.started();
    }

    private static String lastRequest() {
        return GameServer.requests().get(GameServer.requests().size() - 1);
    }

    @Test
    public void splashLeadsToTheGameAndASecondLaunchCloses() throws Exception {
        assertTrue(Game.launch() instanceof UnityPlayerActivity);
        // The first intent started is the splash, and a second splash built while the game runs
        // finishes at once.
        assertTrue(Game.started.get(0).getComponent().getClassName().endsWith("TencentSplash"));
        Activity again = Robolectric.buildActivity(TencentSplash.class).setup().get();
        assertTrue(again.isFinishing());
    }

    @Test
    public void loginSendsTheOpenidAndLoginDataThenChecksPendingPayments() throws Exception {
        started();
        for (ePlatform platform : new ePlatform[]{ePlatform.QQ, ePlatform.WX}) {
            YYBBridge.userPlatform = platform;
            Game.call("login");
            JSONObject login = Game.json(GameInterFace.STARSDK_LOGIN_CALLBACK);
            assertEquals("0", login.getString("code"));
            // The session key is Base64-encoded JSON: platform is "0" for QQ and "1" for WX, and
            // accessToken is copied from YYBBridge.login_data.
            JSONObject data = new JSONObject(new String(Base64.decode(login.getString("sessionkey"), Base64.DEFAULT)));
            assertEquals(platform == ePlatform.QQ ? "0" : "1", data.getString("platform"));
            assertEquals(YYBBridge.login_data.getString("accessToken"), data.getString("accessToken"));
            // Each login ends with a GET to the pay-check endpoint whose openid equals the uid
            // just answered.
            assertTrue(lastRequest().startsWith("GET /auth/sdk/tencent/1071/PayTencent/v2"));
            assertTrue(lastRequest().contains("openid=" + login.getString("uid")));
        }
        // The pending-payment checks after both logins send no pay answer to the game.
        assertNull(Game.last(GameInterFace.STARSDK_PAY_CALLBACK));
    }

    @Test
    public void loginErrorAnswersMinusOne() throws Exception {
        started();
        YYBBridge.loginFails = "network unreachable";
        Game.call("login");
        JSONObject login = Game.json(GameInterFace.STARSDK_LOGIN_CALLBACK);
        assertEquals("-1", login.getString("code"));
        // The bridge's error text is passed on unchanged as msg, with code -1.
        assertEquals("network unreachable", login.getString("msg"));
    }

    @Test
    public void logoutAnswers() throws Exception {
        started();
        Game.call("login");
        Game.call("logout");
        assertEquals("0", Game.json(GameInterFace.STARSDK_LOGOUT_CALLBACK).getString("code"));
    }

    @Test
    public void payFailsWithoutLoginCancelsUnpaidAndIsConfirmedByTheServerWhenPaid() throws Exception {
        started();
        String pay = "pay {\"cporderid\":\"Y1\",\"price\":\"6\",\"fpid\":\"gem_60\"}";
        Game.call(pay);
        assertEquals("-1", Game.json(GameInterFace.STARSDK_PAY_CALLBACK).getString("code"));

        Game.call("login");
        Game.call(pay);
        assertEquals("0", Game.json(GameInterFace.STARSDK_PAYCANCEL_CALLBACK).getString("code"));

        YYBBridge.paid = true;
        Game.call(pay);
        // The paid order's server request carries the payToken from the same login data, and the
        // game then hears code 0 with "pay success".
        assertTrue(lastRequest().contains("pay_token=" + YYBBridge.login_data.getString("payToken")));
        JSONObject paid = Game.json(GameInterFace.STARSDK_PAY_CALLBACK);
        assertEquals("0", paid.getString("code"));
        assertEquals("pay success", paid.getString("msg"));
    }

    @Test
    public void afterTheSplashAndTheGameAreGoneALaunchStartsAgain() throws Exception {
        Game.launch();
        // Recreating the newest activity leaves the front activity alive. Only after the first
        // tracked activity is destroyed does a new splash stay open instead of finishing.
        Game.activities.get(Game.activities.size() - 1).recreate();
        assertTrue(!Game.front().isFinishing());
        Game.activities.get(0).destroy();
        assertTrue(!Robolectric.buildActivity(TencentSplash.class).setup().get().isFinishing());
    }
}

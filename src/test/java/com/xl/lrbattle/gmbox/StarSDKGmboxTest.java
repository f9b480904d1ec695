/*
 * Checks the gmbox channel against the fake YuxuanSDK. After init, login answers a yx-prefixed
 * account. A login called before init is held and answered when init arrives. Pay answers failure
 * until YuxuanSDK.paid is set. Each test launches the game itself and sends INIT, the init call
 * naming the observer object, when its case needs it.
 */
package com.xl.lrbattle.gmbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.xl.start.ChannelRunner;
import com.xl.start.Game;
import com.xl.utils.GameInterFace;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

import sdk.yuxuan.sdk.YuxuanSDK;

/** The gmbox channel as the game calls it: init, sign-in and pay through the Yuxuan SDK. */
@RunWith(ChannelRunner.class)
@ChannelRunner.Channel("gmbox")
public class StarSDKGmboxTest {

    private static final String INIT = "init {\"ObserverGameObject\":\"DragonStarSDK\"}";

    @Test
    public void loginAnswersTheYuxuanAccount() throws Exception {
        assertTrue(Game.launch() instanceof UnityPlayerActivity);
        Game.call(INIT);
        Game.call("login");
        JSONObject login = Game.json(GameInterFace.STARSDK_LOGIN_CALLBACK);
        assertEquals("0", login.getString("code"));
        assertTrue(login.getString("uid").startsWith("yx"));
    }

    @Test
    public void loginBeforeInitWaitsForTheSdk() throws Exception {
        Game.launch();
        Game.call("login");
        // There is no login answer while init is missing; the init call then releases the held
        // login with code 0.
        assertNull(Game.last(GameInterFace.STARSDK_LOGIN_CALLBACK));
        Game.call(INIT);
        assertEquals("0", Game.json(GameInterFace.STARSDK_LOGIN_CALLBACK).getString("code"));
    }

    @Test
    public void payAnswersFailUnlessPaid() throws Exception {
        Game.launch();
        Game.call(INIT);
        Game.call("login");
        String pay = "pay {\"cporderid\":\"G7\",\"price\":\"6\",\"userServerId\":\"3\",\"userId\":\"r1\",\"productName\":\"60 gems\"}";
        Game.call(pay);
        // Unpaid, the pay callback carries the SDK's failure message text; once YuxuanSDK.paid is
        // set, the same order answers code 0.
        assertEquals("充值失败", Game.json(GameInterFace.STARSDK_PAY_CALLBACK).getString("msg"));
        YuxuanSDK.paid = true;
        Game.call(pay);
        assertEquals("0", Game.json(GameInterFace.STARSDK_PAY_CALLBACK).getString("code"));
    }
}

/*
 * Exercises the star channel: StarPay's static nextLogin and paid fields steer the next sign-in
 * and purchase, GameServer keeps the requests sent, and Robolectric's ShadowToast exposes the
 * latest toast text. started() returns the launched game activity so that the float-view test can
 * search its window. Pay needs a login and a cporderid, and a paid order is reported to the server
 * as well as to the game.
 */
package com.xl.lrbattle.star;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.stardragon.mobile.pay.StarPay;
import com.xl.start.ChannelRunner;
import com.xl.start.Game;
import com.xl.utils.GameInterFace;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import gameserver.GameServer;

/** The star channel as the game calls it: sign-in, pay and the float view through StarPay. */
@RunWith(ChannelRunner.class)
@ChannelRunner.Channel("star")
public class StarSDKStarTest {

    private static final String PAY = "pay {\"cporderid\":\"D7\",\"price\":\"6\",\"fpid\":\"gem_60\",\"productName\":\"60 gems\"}";

    private static Activity started() throws Exception {
        Activity game = Game.launch();
        assertTrue(game instanceof UnityPlayerActivity);
        Game.call("init {\"ObserverGameObject\":\"DragonStarSDK\"}");
        return game;
    }

    @Test
    public void loginCancelSignsInAgainAndFailureToastsAndFails() throws Exception {
        started();
        StarPay.nextLogin = "cancel";
        Game.call("login");
        JSONObject login = Game.json(GameInterFace.STARSDK_LOGIN_CALLBACK);
        // After a cancelled sign-in the channel signs in again, giving a uid starting with "sd"
        // and a session key starting with "tk".
        assertTrue(login.getString("uid").startsWith("sd") && login.getString("sessionkey").startsWith("tk"));
        StarPay.nextLogin = "fail";
        Game.call("login");
        // A failed sign-in both shows this toast and answers -1.
        assertEquals("StarPay: sign-in failed", ShadowToast.getTextOfLatestToast());
        assertEquals("-1", Game.json(GameInterFace.STARSDK_LOGIN_CALLBACK).getString("code"));
    }

    @Test
    public void payWithoutOrderFailsUnpaidCancelsPaidIsNotified() throws Exception {
        started();
        Game.call("login");
        Game.call("pay {\"price\":\"6\",\"fpid\":\"gem_60\"}");
        // Without a cporderid the pay command answers -1.
        assertEquals("-1", Game.json(GameInterFace.STARSDK_PAY_CALLBACK).getString("code"));
        Game.call(PAY);
        assertEquals("0", Game.json(GameInterFace.STARSDK_PAYCANCEL_CALLBACK).getString("code"));
        StarPay.paid = true;
        Game.call(PAY);
        String notify = GameServer.requests().get(GameServer.requests().size() - 1);
        // Once paid, the newest server request is a POST to the star pay path carrying
        // cporderid=D7, and the pay answer's msg echoes that order id.
        assertTrue(notify, notify.startsWith("POST /auth/sdk/star/1083/PayStar/v1") && notify.contains("cporderid=D7"));
        assertEquals("D7", Game.json(GameInterFace.STARSDK_PAY_CALLBACK).getString("msg"));
    }

    @Test
    public void floatViewShowsAndHides() throws Exception {
        Activity game = started();
        Game.call("showFloatView");
        // The float view is found by its tag in the activity's decor view. Hiding sets it to GONE
        // rather than removing it, so the same reference can still be checked.
        View view = game.getWindow().getDecorView().findViewWithTag("StarPayFloatView");
        assertEquals(View.VISIBLE, view.getVisibility());
        Game.call("hideFloatView");
        assertEquals(View.GONE, view.getVisibility());
    }
}

/*
 * Drives the ONE store billing of the google_onestore channel through the game's calls, one
 * scenario per test. Each test starts the game, optionally waits for the store service to connect,
 * then makes calls such as pay or checkOrderSuccess. It checks the messages the game receives and
 * the last request GameServer recorded. buy runs one purchase up to the user accepting the store
 * screen. PurchaseClient.paid decides whether the store reports that purchase as paid.
 */
package com.calrelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.onestore.iap.api.PurchaseClient;
import com.unity3d.player.UnityPlayer;
import com.xl.start.User;
import com.xl.start.ChannelRunner;
import com.xl.start.Game;
import com.xl.utils.GameInterFace;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

import gameserver.GameServer;

/** The google channel's ONE store build: its billing through com.calrelio as the game calls it. */
@RunWith(ChannelRunner.class)
@ChannelRunner.Channel("google_onestore")
public class OneStoreTest {

    private static final String PAY = "pay {\"cporderid\":\"O7\",\"price\":\"6000\",\"fpid\":\"gem_60\",\"openid\":\"g100\"}";
    /**
     * Carries the same openid, g100, as PAY; checkOrderRestoresAPurchaseTheServerRefused sends it
     * only after buying, so the first verification runs without it.
     */
    private static final String ENTER = "submitExtendData {\"type\":\"Type_EnterGame\",\"openid\":\"g100\",\"userServerId\":\"s1\"}";

    /** The game started; ONE store's service connects a moment later. */
    private static Activity started(boolean connected) throws Exception {
        Activity game = Game.started();
        // Waiting 100 ms lets the connection arrive; with false the test acts before it, which
        // payBeforeTheServiceConnectsDoesNothing depends on.
        if (connected) Game.waitMillis(100);
        return game;
    }

    /**
     * Returns the screen that was in front before the user's answer, so callers can check whether
     * the answer closed it.
     */
    private static Activity buy() throws Exception {
        Game.call(PAY);
        Game.follow();
        // The newest entry in Game.activities is taken as the pay screen that the pay call opened.
        Activity screen = Game.activities.get(Game.activities.size() - 1).get();
        User.accept("tester@gmail.com");
        return screen;
    }

    private static String lastRequest() {
        // Throws IndexOutOfBoundsException when GameServer has recorded no request yet.
        return GameServer.requests().get(GameServer.requests().size() - 1);
    }

    @Test
    public void theGameActivitySetsUpOneStore() throws Exception {
        Activity game = started(true);
        assertSame(game, OneStorePayCB.getInstance().context);
        assertEquals("google_onestore", Game.call("getSubChannelId"));
    }

    @Test
    public void skuDetailsListTheProductsInWon() throws Exception {
        started(true);
        // gem_300 is asked for second and is expected at index 1, so the details must keep the
        // order of the request.
        Game.call("getSkuDetails gem_60,gem_300");
        Game.waitMillis(100);
        JSONArray details = new JSONArray(Game.json(GameInterFace.STARSDK_SKUDETAILS_CALLBACK).getString("details"));
        assertEquals("gem_300", details.getJSONObject(1).getString("fpid"));
        assertEquals("30000", details.getJSONObject(1).getString("price"));
    }

    @Test
    public void payUnpaidSavesTheOrderAndClosesThePayScreen() throws Exception {
        started(true);
        Game.call(PAY);
        Game.follow();
        Activity screen = Game.activities.get(Game.activities.size() - 1).get();
        // The order is saved on the server before the user answers the store screen.
        assertTrue(lastRequest().contains("api=PayData.save"));
        User.accept("tester@gmail.com");
        assertTrue(screen.isFinishing());
        // An unpaid purchase ends without any pay callback reaching the game.
        assertNull(Game.last(GameInterFace.STARSDK_PAY_CALLBACK));
    }

    @Test
    public void paidPurchaseIsVerifiedThenConsumed() throws Exception {
        started(true);
        // Set before buy so the store reports the coming purchase as paid.
        PurchaseClient.paid = true;
        Game.call(ENTER);
        buy();
        assertTrue(lastRequest().startsWith("POST /auth/sdk/google/1001/PayGoogle/v3"));
        assertEquals("0", Game.json(GameInterFace.STARSDK_PAY_CALLBACK).getString("code"));
        // After the verified purchase, checkOrderSuccess finds nothing to restore and reports -1.
        Game.call("checkOrderSuccess");
        assertEquals("-1", Game.json(GameInterFace.STARSDK_CHECKORDER_CALLBACK).getString("code"));
    }

    @Test
    public void checkOrderRestoresAPurchaseTheServerRefused() throws Exception {
        started(true);
        PurchaseClient.paid = true;
        buy();
        assertEquals("-1", Game.json(GameInterFace.STARSDK_CHECKORDER_CALLBACK).getString("code"));
        Game.call(ENTER);
        // Clearing the messages makes Game.json read only what checkOrderSuccess produces, not the
        // pay callback from the refused purchase.
        UnityPlayer.messages.clear();
        Game.call("checkOrderSuccess");
        assertEquals("0", Game.json(GameInterFace.STARSDK_CHECKORDER_CALLBACK).getString("code"));
        assertEquals("0", Game.json(GameInterFace.STARSDK_PAY_CALLBACK).getString("code"));
    }

    @Test
    public void payBeforeTheServiceConnectsDoesNothing() throws Exception {
        started(false);
        Game.call(PAY);
        Game.follow();
        Activity screen = Game.activities.get(Game.activities.size() - 1).get();
        // Without the connection the last request is SDK.genOrder rather than PayData.save, and
        // the pay screen stays open.
        assertTrue(lastRequest().contains("api=SDK.genOrder"));
        assertFalse(screen.isFinishing());
        assertNull(Game.last(GameInterFace.STARSDK_PAY_CALLBACK));
    }
}

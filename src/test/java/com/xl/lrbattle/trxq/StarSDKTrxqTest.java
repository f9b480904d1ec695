/*
 * Checks the StarSDK core through the trxq channel, which runs here without a channel annotation.
 * started() grants the phone-state and storage permissions before launch and then sends init;
 * answers are read through Game and HTTP requests through GameServer. Without init, pay sends
 * neither a request nor an answer. After init, pay posts the order over HTTPS before answering,
 * and extend data is kept on the StarSDK singleton.
 */
package com.xl.lrbattle.trxq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.xl.lrbattle.StarSDK;
import com.xl.module.retClient.model.Api4Client;
import com.xl.start.ChannelRunner;
import com.xl.start.Game;
import com.xl.utils.GameInterFace;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

import gameserver.GameServer;

/** The StarSDK core as the game calls it, on the trxq channel. */
@RunWith(ChannelRunner.class)
public class StarSDKTrxqTest {

    private static final String INIT = "init {\"ObserverGameObject\":\"DragonStarSDK\"}";

    private Activity started() throws Exception {
        shadowOf(Game.app()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity game = Game.launch();
        Game.call(INIT);
        return game;
    }

    @Test
    public void launchReachesTheGameActivityAndInitAnswers() throws Exception {
        assertTrue(started() instanceof UnityPlayerActivity);
        JSONObject init = Game.json(GameInterFace.STARSDK_INIT_CALLBACK);
        assertEquals("0", init.getString("code"));
        assertEquals("1001", init.getString("acid"));
        assertEquals("trxq", init.getString("platformType"));
        assertEquals("Royal Fantasy Tales", init.getString("gameName"));
    }

    @Test
    public void loginWithoutAnSdkAnswersMinusTwo() throws Exception {
        started();
        Game.call("login");
        // With no channel SDK to sign in through, login answers -2, not -1.
        assertEquals("-2", Game.json(GameInterFace.STARSDK_LOGIN_CALLBACK).getString("code"));
    }

    @Test
    public void skuDetailsAnswer() throws Exception {
        started();
        // Product ids follow the command as one comma-separated word.
        Game.call("getSkuDetails gem_60,gem_300");
        assertEquals("0", Game.json(GameInterFace.STARSDK_SKUDETAILS_CALLBACK).getString("code"));
    }

    @Test
    public void payPostsTheOrderToTheServerThenAnswers() throws Exception {
        started();
        Game.call("pay {\"cporderid\":\"T77\",\"price\":\"6\",\"fpid\":\"gem_60\"}");
        String request = GameServer.requests().get(GameServer.requests().size() - 1);
        // The request is compared exactly: the method, the path with channel and AC_ID, then the
        // body fields price and cporderid in that order, with fpid not sent.
        assertEquals("POST /auth/sdk/trxq/1001/PayTrxq/v1 {price=6, cporderid=T77}", request);
        // GameServer.plain() holds what arrived unencrypted, so the order must not show up there.
        assertFalse("the order goes over HTTPS", GameServer.plain().contains(request));
        assertEquals("0", Game.json(GameInterFace.STARSDK_PAY_CALLBACK).getString("code"));
    }

    @Test
    public void payBeforeInitDoesNothing() throws Exception {
        shadowOf(Game.app()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Game.launch();
        // The count is taken after launch, so only a request caused by pay could change it; init
        // is never sent in this test.
        int requests = GameServer.requests().size();
        Game.call("pay {\"cporderid\":\"T78\",\"price\":\"6\"}");
        assertEquals(requests, GameServer.requests().size());
        assertNull(Game.last(GameInterFace.STARSDK_PAY_CALLBACK));
    }

    @Test
    public void submitExtendDataKeepsThePlayer() throws Exception {
        started();
        Game.call("submitExtendData {\"type\":\"Type_EnterGame\",\"userId\":\"r1\",\"userServerId\":\"s1\",\"power\":\"12\"}");
        StarSDK sdk = StarSDK.getInstance();
        assertEquals("Type_EnterGame", sdk.extendInfo.type);
        assertEquals("r1", sdk.extendInfo.userId);
        // power arrives as the string "12" and is kept as the int 12.
        assertEquals(12, sdk.extendInfo.power);
    }

    @Test
    public void logoutAnswers() throws Exception {
        started();
        Game.call("logout");
        assertEquals("0", Game.json(GameInterFace.STARSDK_LOGOUT_CALLBACK).getString("code"));
    }

    @Test
    public void canLogoutFollowsTheManifestsZero() throws Exception {
        started();
        // excuteDataGet answers the CanLogout query directly. Its msg is itself a JSON string,
        // whose open field is 0.
        JSONObject answer = StarSDK.getInstance().excuteDataGet(Api4Client.CanLogout, "").toJobj();
        assertEquals("CanLogout", answer.getString("api"));
        assertEquals("Success", answer.getString("code"));
        assertEquals(0, new JSONObject(answer.getString("msg")).getInt("open"));
    }

    @Test
    public void channelIdsComeFromTheManifest() throws Exception {
        started();
        // For these query commands Game.call returns the answer itself instead of it coming
        // through a callback.
        assertEquals("trxq", Game.call("getChannelId"));
        assertEquals("trxq_01", Game.call("getSubChannelId"));
    }

    @Test
    public void backKeyTellsTheGame() throws Exception {
        started();
        Game.back();
        assertEquals("", Game.last(GameInterFace.STARSDK_DOEXIT_CALLBACK));
    }

    @Test
    public void exitDialogConfirmFinishesTheGame() throws Exception {
        Activity game = started();
        Game.call("showExitDialog");
        Game.dialog("negative");
        // Negative dismisses the dialog and no exit follows within the runUntilExit limit, giving
        // null; positive exits with code 0 and finishes the activity.
        assertEquals(null, Game.runUntilExit(1500));
        Game.call("showExitDialog");
        Game.dialog("positive");
        assertEquals(Integer.valueOf(0), Game.runUntilExit(1500));
        assertTrue(game.isFinishing());
    }
}

/*
 * Checks the google channel: Google sign-in through its own login activity, driven by Game.follow
 * and User, then Facebook sign-in, Play billing, order restore and Facebook sharing. For billing,
 * the order is saved on the game server before the store runs, and the purchase is verified and
 * consumed afterwards. checkOrderSuccess restores a purchase the server refused. A Google sign-in
 * keeps its openid in the Star_Payment_Share preferences, and logout clears it.
 * GoogleBillingUtil.paid decides whether the fake store completes a purchase. Pay tests call
 * getSkuDetails first, because a product that was not listed fails.
 */
package com.xl.lrbattle.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.drameno.StarSDK_Google_LoginActivity;
import com.drameno.util.GoogleBillingUtil;
import com.unity3d.player.UnityPlayer;
import com.xl.lrbattle.StarSDK;
import com.xl.start.ChannelRunner;
import com.xl.start.Game;
import com.xl.start.User;
import com.xl.utils.GameInterFace;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

import gameserver.GameServer;

/** The google channel as the game calls it: Google and Facebook sign-in, Play billing, sharing. */
@RunWith(ChannelRunner.class)
@ChannelRunner.Channel("google")
public class StarSDKGoogleTest {

    private static final String PAY = "pay {\"cporderid\":\"G7\",\"price\":\"5.99\",\"fpid\":\"gem_60\",\"openid\":\"g100\",\"userServerId\":\"s1\"}";
    private static final String ENTER = "submitExtendData {\"type\":\"Type_EnterGame\",\"openid\":\"g100\",\"userId\":\"r1\",\"userServerId\":\"s1\"}";

    private static Activity started() throws Exception {
        return Game.started();
    }

    /**
     * Starts a Google login, follows into the activity it opens, then cancels on null or accepts
     * with the given account, and returns the login answer.
     */
    private static JSONObject googleLogin(String how) throws Exception {
        Game.call("login LoginType_Google");
        Game.follow();
        if (how == null) User.cancel();
        else User.accept(how);
        return Game.json(GameInterFace.STARSDK_LOGIN_CALLBACK);
    }

    private static String savedOpenid() {
        // Gives an empty string when no openid is stored.
        return Game.app().getSharedPreferences("Star_Payment_Share", 0).getString("openid", "");
    }

    @Test
    public void launchReachesTheGoogleActivityAndInitAnswers() throws Exception {
        assertTrue(started() instanceof UnityPlayerActivity);
        assertEquals("google", Game.json(GameInterFace.STARSDK_INIT_CALLBACK).getString("platformType"));
        // getSDKData answers empty for any key on this channel.
        assertEquals("google", Game.call("getChannelId"));
        assertEquals("", Game.call("getSDKData anything | "));
        // The back key sends an empty doExit callback instead of quitting.
        Game.back();
        assertEquals("", Game.last(GameInterFace.STARSDK_DOEXIT_CALLBACK));
    }

    @Test
    public void googleLoginSendsTheAccountAndKeepsItsOpenid() throws Exception {
        started();
        JSONObject login = googleLogin("tester@gmail.com");
        assertEquals("0", login.getString("code"));
        assertEquals("LoginType_Google", login.getString("logintype"));
        // The uid is 21 characters long and equals the openid stored in preferences; the login
        // screen is finishing once the answer is sent.
        assertEquals(21, login.getString("uid").length());
        assertTrue(login.getString("sessionkey").length() > 20);
        assertEquals(login.getString("uid"), savedOpenid());
        assertTrue(Game.activities.get(Game.activities.size() - 1).get().isFinishing());
    }

    @Test
    public void googleLoginCancelledAnswersMinusOne() throws Exception {
        started();
        // A cancelled sign-in answers -1 and still closes the login screen.
        assertEquals("-1", googleLogin(null).getString("code"));
        assertTrue(Game.activities.get(Game.activities.size() - 1).get().isFinishing());
    }

    @Test
    public void bindAccountSignsInSilentlyAndClosesTheLoginScreen() throws Exception {
        started();
        String uid = googleLogin("tester@gmail.com").getString("uid");
        // Binding reopens the login activity and signs in without user input. The answer carries
        // isBind true and the same uid, and the screen closes.
        Game.call("excuteOther bindAccount | ");
        Game.follow();
        Activity screen = Game.activities.get(Game.activities.size() - 1).get();
        JSONObject bind = Game.json(GameInterFace.STARSDK_LOGIN_CALLBACK);
        assertTrue(bind.getBoolean("isBind"));
        assertEquals(uid, bind.getString("uid"));
        assertTrue(screen instanceof StarSDK_Google_LoginActivity && screen.isFinishing());
    }

    @Test
    public void facebookLoginSendsTheProfileAndToken() throws Exception {
        started();
        Game.call("login LoginType_Facebook");
        User.accept("Tester Kim");
        JSONObject login = Game.json(GameInterFace.STARSDK_LOGIN_CALLBACK);
        assertEquals("0", login.getString("code"));
        assertEquals("LoginType_Facebook", login.getString("logintype"));
        // For Facebook, the sessionkey is the current access token and the uid is the current
        // profile id.
        assertEquals(com.facebook.AccessToken.getCurrentAccessToken().getToken(), login.getString("sessionkey"));
        assertEquals(com.facebook.Profile.getCurrentProfile().getId(), login.getString("uid"));
    }

    @Test
    public void loginWithoutATypeAnswersMinusTwo() throws Exception {
        started();
        Game.call("login");
        // A login with no type answers -2.
        assertEquals("-2", Game.json(GameInterFace.STARSDK_LOGIN_CALLBACK).getString("code"));
    }

    @Test
    public void logoutSignsOutOfBothAndForgetsTheOpenid() throws Exception {
        started();
        googleLogin("tester@gmail.com");
        Game.call("login LoginType_Facebook");
        User.accept("Tester Kim");
        Game.call("logout");
        assertEquals("0", Game.json(GameInterFace.STARSDK_LOGOUT_CALLBACK).getString("code"));
        // Logout after both sign-ins clears the stored openid, the Facebook token and the Google
        // account.
        assertEquals("", savedOpenid());
        assertNull(com.facebook.AccessToken.getCurrentAccessToken());
        assertNull(com.google.android.gms.auth.api.signin.GoogleSignIn.getLastSignedInAccount(Game.app()));
    }

    @Test
    public void skuDetailsCarryPriceAndCurrency() throws Exception {
        started();
        Game.call("getSkuDetails gem_60,gem_300");
        JSONObject answer = Game.json(GameInterFace.STARSDK_SKUDETAILS_CALLBACK);
        assertEquals("0", answer.getString("code"));
        // Details follow the order of the ids asked for, so index 1 is gem_300, with price,
        // currency sign and currency code split into their own fields.
        JSONObject second = answer.getJSONArray("details").getJSONObject(1);
        assertEquals("gem_300", second.getString("fpid"));
        assertEquals("29.99", second.getString("price"));
        assertEquals("$", second.getString("price_info"));
        assertEquals("USD", second.getString("currency"));
    }

    @Test
    public void payUnpaidSavesTheOrderAndAnswersCancel() throws Exception {
        started();
        Game.call("getSkuDetails gem_60");
        Game.call(PAY);
        Game.follow();
        Activity screen = Game.activities.get(Game.activities.size() - 1).get();
        // Before the store runs, the newest server request saves the order with its cporderid. An
        // unpaid store then answers pay-cancel 0 and closes the screen.
        String saved = GameServer.requests().get(GameServer.requests().size() - 1);
        assertTrue(saved, saved.contains("api=PayData.save") && saved.contains("\"cporderid\":\"G7\""));
        assertEquals("0", Game.json(GameInterFace.STARSDK_PAYCANCEL_CALLBACK).getString("code"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void payForAProductNotListedFails() throws Exception {
        started();
        // gem_60 was never listed through getSkuDetails, so the pay fails with -1.
        Game.call(PAY);
        Game.follow();
        assertEquals("-1", Game.json(GameInterFace.STARSDK_PAY_CALLBACK).getString("code"));
    }

    @Test
    public void payFailsWhenTheOrderServerGivesNoAnswer() throws Exception {
        started();
        // Pointing SDKURL at an address with no server means the order cannot be saved, and the
        // pay answers -1 at once.
        StarSDK.SDKURL = "http://127.0.0.1:1/";
        Game.call(PAY);
        assertEquals("-1", Game.json(GameInterFace.STARSDK_PAY_CALLBACK).getString("code"));
    }

    @Test
    public void paidPurchaseIsVerifiedThenConsumed() throws Exception {
        started();
        GoogleBillingUtil.paid = true;
        // Entering the game first supplies the openid g100 that the verify request carries.
        Game.call(ENTER);
        Game.call("getSkuDetails gem_60");
        Game.call(PAY);
        Game.follow();
        String notify = GameServer.requests().get(GameServer.requests().size() - 1);
        // The paid purchase is verified through PayGoogle/v3 and answers pay 0. checkOrderSuccess
        // then finds nothing to restore (-1), showing the purchase was consumed.
        assertTrue(notify, notify.startsWith("POST /auth/sdk/google/1001/PayGoogle/v3") && notify.contains("openid=g100"));
        assertEquals("0", Game.json(GameInterFace.STARSDK_PAY_CALLBACK).getString("code"));
        Game.call("checkOrderSuccess");
        assertEquals("-1", Game.json(GameInterFace.STARSDK_CHECKORDER_CALLBACK).getString("code"));
    }

    @Test
    public void checkOrderRestoresAPurchaseTheServerRefused() throws Exception {
        started();
        GoogleBillingUtil.paid = true;
        Game.call("getSkuDetails gem_60");
        Game.call(PAY);
        Game.follow();
        // Without the enter-game data, the verify is refused: check-order answers -1, no pay
        // answer is sent, and the purchase stays unconsumed.
        assertEquals("-1", Game.json(GameInterFace.STARSDK_CHECKORDER_CALLBACK).getString("code"));
        assertNull(Game.last(GameInterFace.STARSDK_PAY_CALLBACK));
        Game.call(ENTER);
        // Clearing the messages ensures the answers read below come from checkOrderSuccess alone;
        // it restores the purchase with check-order 0 and pay 0.
        UnityPlayer.messages.clear();
        Game.call("checkOrderSuccess");
        assertEquals("0", Game.json(GameInterFace.STARSDK_CHECKORDER_CALLBACK).getString("code"));
        assertEquals("0", Game.json(GameInterFace.STARSDK_PAY_CALLBACK).getString("code"));
    }

    @Test
    public void shareToFacebookAnswersOnceShared() throws Exception {
        started();
        Game.call("excuteOther shareToFacebook | {\"url\":\"https://example.com/rft\"}");
        // Nothing is answered until the user accepts the share; then an empty object arrives.
        assertNull(Game.last(GameInterFace.STARSDK_SHARE_CALLBACK));
        User.accept("Tester Kim");
        assertEquals("{}", Game.last(GameInterFace.STARSDK_SHARE_CALLBACK));
    }
}

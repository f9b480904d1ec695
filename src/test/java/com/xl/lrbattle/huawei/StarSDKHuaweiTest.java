/*
 * Drives the huawei channel through the shared Game harness: it sends the game's string commands
 * (init, login, pay, getSkuDetails, checkOrderSuccess and others) and asserts on the JSON
 * callbacks and on the requests GameServer records. Before acting, each test sets HMSAgent's
 * static fields: account, birthday, lapsed authorisation, paid flag and signing key.
 * restoreTheTestAccount resets them after every test, so no test inherits another's setup. The
 * helpers build on each other: loggedIn starts the game and signs in, and paidWith marks the next
 * purchase as paid and picks the RSA key that signs it.
 */
package com.xl.lrbattle.huawei;

import static com.xl.utils.GameInterFace.STARSDK_CHECKORDER_CALLBACK;
import static com.xl.utils.GameInterFace.STARSDK_DOEXIT_CALLBACK;
import static com.xl.utils.GameInterFace.STARSDK_INIT_CALLBACK;
import static com.xl.utils.GameInterFace.STARSDK_LOGIN_CALLBACK;
import static com.xl.utils.GameInterFace.STARSDK_LOGOUT_CALLBACK;
import static com.xl.utils.GameInterFace.STARSDK_PAYCANCEL_CALLBACK;
import static com.xl.utils.GameInterFace.STARSDK_PAY_CALLBACK;
import static com.xl.utils.GameInterFace.STARSDK_SKUDETAILS_CALLBACK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.huawei.hms.jos.games.AppPlayerInfo;
import com.huawei.v4.android.hms.agent.HMSAgent;
import com.xl.lrbattle.StarSDK;
import com.xl.start.ChannelRunner;
import com.xl.start.Game;

import java.security.KeyFactory;
import java.security.KeyPairGenerator;
import java.security.spec.PKCS8EncodedKeySpec;
import java.time.LocalDate;
import java.util.Base64;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import gameserver.GameServer;

/** The huawei channel as the game calls it: HMS Core sign-in, game service, purchases and the minors' check. */
@RunWith(ChannelRunner.class)
@ChannelRunner.Channel("huawei")
public class StarSDKHuaweiTest {

    /** The private half of the manifest's PublicKey (PKCS#8, Base64): HMS signs purchases with it. */
    private static final String KEY =
            "MIICdoSLSWNKZcptxnuR8a9GNFNURNHVWzAjlgRrZkVZXlCOOG52k+7RMpZxjY0Cxx909i6kpT9oAacci358a3YWyr2v8jqKvNZd"
            + "1Bdm2l1cjwQVgfJhhnSlHuozto9LuB4vQrXQJrIKtOQMyN3M00uSzT5BoWPH1LOwrun20BBisYuX2e/JsGNVbK5a1LeAL+PzKbp8"
            + "VNdsosAfdAbxISqN0LnWEkPKFYCHvSKgcqWq62ur+d6TV0Ux52yPL1LFixPJX4gO0SCyrA+d266j2RgzYMPcQNCSfe2vfbvG5eUc"
            + "FEjUZvnS6NoNcevtKap4ntAx1biZbf0802wlxFD36hYCwKxQyXzJfLX1QMZi6pa8kQYhZyhRe1puWahcl/eB8PWvkJEMt/we1EjB"
            + "2QJBAFxnhv12uykQZPT9NOIiP86INu4OrLbXrUmm4T+m4pzQ6wTm8gzS5SXCc+cFjnDFZU9DoMtFRMaDKRJy5nvUdvZZZVFIbhrD"
            + "B/u15p0idbo4JkCXA870enhIN3mtYpv06oWE5Kcy/3nb4ldPh5PXToZ2ZOKhR8UGkzLPOluA/72bkNB/ZmKMh198ipy96Zb7ltYN"
            + "IsEEy8P6oiaDbcYKT4mzeXVFa1Vu6czqlGcGmVHYJrTov6Ld+Mx2unlBZfyiDFRK/JUYhUKZWSTAGQSHrDcTMoubsOn8YUak7FDm"
            + "qt/IAaxmW6A1kajd/RQJ6B3sFYB2dW+5AGFLNnIb4sFEo9iGSehlWkENaE7CMLRAMFUSCIELw0rDc3SVWIZmgFO5HB5ei2tS8FAv"
            + "s3uCyKLJi0954cmH8OovPhbiV9g+Cp548SMPE0AGRg1Isdv=";

    /**
     * The three %s slots fill in order as cporderid, fpid and openid, and the price is fixed at
     * "6"; String.format(PAY, "H1", "gem_60", openid) gives an order H1 for gem_60 credited to
     * that openid.
     */
    private static final String PAY = "pay {\"cporderid\":\"%s\",\"price\":\"6\",\"fpid\":\"%s\",\"openid\":\"%s\"}";

    /**
     * Runs after every test because HMSAgent's fields are static and shared. These values are the
     * baseline the other tests assume: a signed-in account with an adult birthday, a first
     * authorisation that succeeds, and no payment.
     */
    @After
    public void restoreTheTestAccount() {
        HMSAgent.account = "hw_tester";
        HMSAgent.birthday = "1990-05-20";
        HMSAgent.authLapsed = false;
        HMSAgent.Pay.paid = false;
        HMSAgent.Pay.signingKey = null;
    }

    /**
     * Splits each message on spaces and compares the second word, so messages are expected in the
     * form "DragonStarSDK StarSDKLogoutCallBack {...}". The count covers every message the test
     * has produced so far, not just the latest one.
     */
    private static long count(String callback) {
        return Game.messages().stream().filter(m -> m.split(" ")[1].equals(callback)).count();
    }

    /**
     * Returns the started activity for tests that inspect its views or window.
     */
    private static Activity started() throws Exception {
        return Game.started();
    }

    /** Started and signed in: the openid. */
    private static String loggedIn() throws Exception {
        // The game must be started first so the login command reaches an initialised channel.
        // optString yields an empty string if the login callback carries no uid.
        started();
        Game.call("login");
        return Game.json(STARSDK_LOGIN_CALLBACK).optString("uid");
    }

    /**
     * With rightKey, KEY is decoded into the RSA private key that matches the manifest's public
     * key, so the purchase signature verifies. Otherwise a freshly generated key pair supplies a
     * private key whose signature cannot match, and the channel must refuse the purchase.
     */
    private static void paidWith(boolean rightKey) throws Exception {
        HMSAgent.Pay.paid = true;
        HMSAgent.Pay.signingKey = rightKey
                ? KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(KEY)))
                : KeyPairGenerator.getInstance("RSA").generateKeyPair().getPrivate();
    }

    @Test
    public void theSplashStaysAfterConnectAndUpdateCheckUntilInit() throws Exception {
        // launch is used instead of started so the splash can be observed before init.
        Activity game = Game.launch();
        assertTrue(game instanceof UnityPlayerActivity);
        // The first child of the content view is the player's layout, and its child count shows
        // whether the splash overlay is still present.
        ViewGroup player = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        // Five seconds is enough for connect and the update check to finish, yet one child remains
        // because the splash only leaves on init.
        Game.waitMillis(5000);
        assertEquals(1, player.getChildCount());
        // Once the game calls init, the splash is removed within three seconds and the init
        // callback reports sdkVersion v3.
        Game.call("init {\"ObserverGameObject\":\"DragonStarSDK\"}");
        Game.waitMillis(3000);
        assertEquals(0, player.getChildCount());
        assertEquals("v3", Game.json(STARSDK_INIT_CALLBACK).getString("sdkVersion"));
    }

    @Test
    public void loginSavesTheOpenidAfterALapsedAuthorisationIsRetried() throws Exception {
        // A lapsed authorisation makes the first attempt fail. Exactly one login callback shows
        // that the retry happens without reporting the failure to the game, and the openid is
        // still saved to shared data.
        HMSAgent.authLapsed = true;
        String openid = loggedIn();
        assertEquals(1, count(STARSDK_LOGIN_CALLBACK));
        assertEquals(openid, StarSDK_huawei.sharedata.GetShareData("openid"));
    }

    @Test
    public void aCancelledLoginAnswersMinusOneWithItsCode() throws Exception {
        // With no account, sign-in fails: the login callback answers -1, and its msg is "登录失败:"
        // followed by the HMS code.
        HMSAgent.account = null;
        loggedIn();
        assertEquals("-1", Game.json(STARSDK_LOGIN_CALLBACK).getString("code"));
        assertEquals("登录失败:2012", Game.json(STARSDK_LOGIN_CALLBACK).getString("msg"));
    }

    @Test
    public void skuDetailsAnswerPriceAndCurrency() throws Exception {
        started();
        Game.call("getSkuDetails gem_60,gem_300");
        // details arrives as a JSON string inside the callback and is parsed again. Index 1 is
        // gem_300, the second sku asked for, so results keep the request order.
        JSONArray details = new JSONArray(Game.json(STARSDK_SKUDETAILS_CALLBACK).getString("details"));
        JSONObject second = details.getJSONObject(1);
        assertEquals("gem_300 30.00 CNY", second.get("fpid") + " " + second.get("price") + " " + second.get("currency"));
        HMSAgent.account = null; // no Huawei ID: HMS answers an error and no result
        Game.call("getSkuDetails gem_60");
        assertEquals("-1", Game.json(STARSDK_SKUDETAILS_CALLBACK).getString("code"));
    }

    @Test
    public void payIsSavedThenUnpaidCancelsASignedPurchaseIsDeliveredAndABadSignatureFails() throws Exception {
        String openid = loggedIn();
        // Before any payment flag is set, the order is still saved with the server (a PayData.save
        // request naming H1), and the game is answered with a pay-cancel code 0.
        Game.call(String.format(PAY, "H1", "gem_60", openid));
        assertTrue(GameServer.requests().stream().anyMatch(r -> r.contains("api=PayData.save") && r.contains("H1")));
        assertEquals("0", Game.json(STARSDK_PAYCANCEL_CALLBACK).getString("code"));

        // Correctly signed: the pay callback is 0 and the last request to the server is the
        // PayHuawei v3 delivery POST.
        paidWith(true);
        Game.call(String.format(PAY, "H2", "gem_60", openid));
        assertEquals("0", Game.json(STARSDK_PAY_CALLBACK).getString("code"));
        List<String> requests = GameServer.requests();
        assertTrue(requests.get(requests.size() - 1).startsWith("POST /auth/sdk/huawei/1018/PayHuawei/v3"));

        // A signature from an unrelated key is rejected with -1.
        paidWith(false);
        Game.call(String.format(PAY, "H3", "gem_300", openid));
        assertEquals("-1", Game.json(STARSDK_PAY_CALLBACK).getString("code"));
    }

    @Test
    public void checkOrderDeliversAnOwnedPurchaseOnceTheServerTakesIt() throws Exception {
        started();
        paidWith(true);
        // An empty openid gives the server no account to credit, so the owned purchase cannot be
        // delivered yet.
        Game.call(String.format(PAY, "H4", "gem_60", "")); // no account to credit: the server refuses
        Game.call("checkOrderSuccess");
        assertEquals("-1", Game.json(STARSDK_CHECKORDER_CALLBACK).getString("code"));
        // After signing in, the same owned purchase is delivered (code 0). A third check adds no
        // callback, so the total stays at 2 (-1 then 0).
        Game.call("login");
        Game.call("checkOrderSuccess");
        assertEquals("0", Game.json(STARSDK_CHECKORDER_CALLBACK).getString("code"));
        Game.call("checkOrderSuccess");
        assertEquals(2, count(STARSDK_CHECKORDER_CALLBACK));
    }

    @Test
    public void submitExtendDataSavesThePlayerInfo() throws Exception {
        loggedIn();
        // The fields map as userServerId to area, userLv to rank, userName to role, userPartyName
        // to sociaty and openid to playerId; userId is not among those asserted.
        Game.call("submitExtendData {\"type\":\"Type_EnterGame\",\"userId\":\"r1\",\"userName\":\"Hero\",\"userLv\":\"3\","
                + "\"userServerId\":\"s1\",\"userPartyName\":\"Guild\",\"openid\":\"o1\"}");
        AppPlayerInfo saved = HMSAgent.Game.savedPlayerInfo();
        assertEquals("s1 3 Hero Guild o1", saved.area + " " + saved.rank + " " + saved.role + " " + saved.sociaty + " " + saved.playerId);
    }

    @Test
    public void theFloatWindowShowsWithTheGameAndHidesOnRequest() throws Exception {
        Activity game = started();
        // The HMS float window is found by its tag on the decor view, so null means hidden.
        assertNotNull(game.getWindow().getDecorView().findViewWithTag("hms_float_window"));
        Game.call("hideFloatView");
        assertNull(game.getWindow().getDecorView().findViewWithTag("hms_float_window"));
        Game.call("showFloatView");
        assertNotNull(game.getWindow().getDecorView().findViewWithTag("hms_float_window"));
    }

    @Test
    public void aMinorIsPausedOnceTheDaysPlayTimeIsUsed() throws Exception {
        // A birthday fifteen years back makes the signed-in player a minor.
        HMSAgent.birthday = LocalDate.now().minusYears(15).toString();
        loggedIn();
        // No pause right after login: play time has not yet been used.
        assertNull(Game.last("StarSDKPauseGameCallBack"));
        // More than an hour of play passes, so the next play-time check must pause the game with
        // no countdown left.
        Game.waitMillis(61 * 60 * 1000);
        ((StarSDK_huawei) StarSDK.getInstance()).getPlayerExtraInfo(); // the 15-minute timer's tick
        // settle lets the work posted by that tick run before the pause callback is read.
        Game.settle();
        assertEquals(0, Game.json("StarSDKPauseGameCallBack").getInt("countDown"));
    }

    @Test
    public void anAccountWithoutRealNameIsLoggedOut() throws Exception {
        // An empty birthday means no real-name information: login still answers 0, and a logout
        // with code 0 follows.
        HMSAgent.birthday = "";
        loggedIn();
        assertEquals("0", Game.json(STARSDK_LOGIN_CALLBACK).getString("code"));
        assertEquals("0", Game.json(STARSDK_LOGOUT_CALLBACK).getString("code"));
    }

    @Test
    public void theBackKeyAsksAndTheDialogQuits() throws Exception {
        started();
        // The back key opens a confirm dialog. Its positive button ends the process with exit code
        // 0, and no doExit callback is sent to the game.
        Game.back();
        Game.dialog("positive");
        assertEquals(Integer.valueOf(0), Game.runUntilExit(1500));
        assertNull(Game.last(STARSDK_DOEXIT_CALLBACK));
    }
}

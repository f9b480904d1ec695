/*
 * Covers the one channel: OneSDK init and sub-channel, login by type, sku prices, payments
 * confirmed against GameServer's checkorder and notify endpoints, and AppLovin MAX rewarded and
 * interstitial ads. Commands go through Game.call as a name plus arguments, and excuteOther takes
 * a function name and JSON split by " | ". signedIn logs in as a guest, which the pay and ad tests
 * need first. requests(part) filters the server's request log by substring, so tests can count how
 * often an endpoint was hit.
 */
package com.xl.lrbattle.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.baidu.mgame.onesdk.OneSDK;
import com.xl.lrbattle.StarSDK;
import com.xl.lrbattle.one.ad.enums.AdListenerEnum;
import com.xl.lrbattle.one.ad.type.Interstitial;
import com.xl.lrbattle.one.ad.type.RewardedAd;
import com.xl.start.ChannelRunner;
import com.xl.start.Game;
import com.xl.utils.GameInterFace;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import gameserver.GameServer;

/** The one channel as the game calls it: OneSDK sign-in and pay, AppLovin MAX rewarded ads. */
@RunWith(ChannelRunner.class)
@ChannelRunner.Channel("one")
public class StarSDKOneTest {

    /**
     * The slots are cporderid and price. fpid gem_60, role r1 and creation time 1797500000 are
     * fixed, so the notify request can be checked for roleCTime.
     */
    private static final String PAY = "pay {\"cporderid\":\"%s\",\"price\":\"%s\",\"fpid\":\"gem_60\",\"userId\":\"r1\",\"userCreateT\":\"1797500000\"}";
    /**
     * The single slot is ad_unitId; ad_extra is always "chest".
     */
    private static final String AD = "excuteOther TrxqAdvertising.ShowAd | {\"ad_unitId\":\"%s\",\"ad_extra\":\"chest\"}";

    private static void started() throws Exception {
        Game.started();
    }

    private static void signedIn() throws Exception {
        started();
        Game.call("login LoginType_Guest");
    }

    private static List<String> requests(String part) {
        return GameServer.requests().stream().filter(r -> r.contains(part)).collect(Collectors.toList());
    }

    @Test
    public void initThroughOneSdkAndTheSubChannelFromIt() throws Exception {
        started();
        assertEquals("0", Game.json(GameInterFace.STARSDK_INIT_CALLBACK).getString("code"));
        assertTrue(StarSDK.getInstance().isInit());
        // getSubChannelId returns its answer directly from Game.call rather than through a
        // callback.
        assertEquals("googleplay_test-one-app-key", Game.call("getSubChannelId"));
    }

    @Test
    public void loginNoneFailsFacebookCancelledOrAcceptedGuestSignsIn() throws Exception {
        started();
        // LoginType_None fails with -1. A Facebook login waits on a dialog: negative gives "login
        // cancelled" and positive a uid starting with "f". A guest uid starts with "g", and the
        // callback echoes the login type.
        Game.call("login LoginType_None");
        assertEquals("-1", Game.json(GameInterFace.STARSDK_LOGIN_CALLBACK).getString("code"));
        Game.call("login LoginType_Facebook");
        Game.dialog("negative");
        assertEquals("login cancelled", Game.json(GameInterFace.STARSDK_LOGIN_CALLBACK).getString("msg"));
        Game.call("login LoginType_Facebook");
        Game.dialog("positive");
        assertTrue(Game.json(GameInterFace.STARSDK_LOGIN_CALLBACK).getString("uid").startsWith("f"));
        Game.call("login LoginType_Guest");
        JSONObject login = Game.json(GameInterFace.STARSDK_LOGIN_CALLBACK);
        assertTrue(login.getString("uid").startsWith("g"));
        assertEquals("LoginType_Guest", login.getString("logintype"));
    }

    @Test
    public void logoutAnswersOnlyWhenSignedIn() throws Exception {
        started();
        // Logging out while nobody is signed in sends no logout callback at all.
        Game.call("logout");
        assertEquals(null, Game.last(GameInterFace.STARSDK_LOGOUT_CALLBACK));
        Game.call("login LoginType_Guest");
        Game.call("logout");
        assertEquals("0", Game.json(GameInterFace.STARSDK_LOGOUT_CALLBACK).getString("code"));
    }

    @Test
    public void skuDetailsPriceFromMicros() throws Exception {
        started();
        Game.call("getSkuDetails gem_300,unknown");
        String details = Game.json(GameInterFace.STARSDK_SKUDETAILS_CALLBACK).getString("details");
        // The unknown sku is dropped from details, and gem_300 carries both a display string
        // ($4.99) and the numeric price 4.99 in USD.
        assertEquals("[{\"fpid\":\"gem_300\",\"price_info\":\"$4.99\",\"price\":4.99,\"currency\":\"USD\"}]", details);
    }

    @Test
    public void payUnpaidIsCancelledAndAWrongAmountFails() throws Exception {
        signedIn();
        // O1 at 0.99 with no payment is reported as a cancel (0). O2 at 0.10 does not match the
        // product's price and fails with -1.
        Game.call(String.format(PAY, "O1", "0.99"));
        assertEquals("0", Game.json(GameInterFace.STARSDK_PAYCANCEL_CALLBACK).getString("code"));
        Game.call(String.format(PAY, "O2", "0.10"));
        assertEquals("-1", Game.json(GameInterFace.STARSDK_PAY_CALLBACK).getString("code"));
    }

    @Test
    public void paidOrderIsCheckedWithTheServerUntilKnownThenPayOk() throws Exception {
        signedIn();
        OneSDK.paid = true;
        Game.call(String.format(PAY, "O3", "0.99"));
        // The first checkorder for O3 is sent right away. Two seconds later a second one has
        // followed, so the order is rechecked until the server knows it; only then does notify
        // carry roleCTime from userCreateT and the game hear "pay success".
        assertEquals(1, requests("checkorder.php {orderid=O3}").size());
        Game.waitMillis(2000);
        assertEquals(2, requests("checkorder.php {orderid=O3}").size());
        assertTrue(requests("notify.php").get(0).contains("roleCTime=1797500000"));
        assertEquals("pay success", Game.json(GameInterFace.STARSDK_PAY_CALLBACK).getString("msg"));
    }

    @Test
    public void paidOrderWhoseCheckGetsNoAnswerFails() throws Exception {
        signedIn();
        // Port 1 on the loopback address gives the check no answer, and the order ends with a
        // checkorder callback of -1.
        Game.metaData().putString("CheckOrder_URL", "http://127.0.0.1:1/checkorder.php");
        OneSDK.paid = true;
        Game.call(String.format(PAY, "O4", "0.99"));
        assertEquals("-1", Game.json(GameInterFace.STARSDK_CHECKORDER_CALLBACK).getString("code"));
    }

    @Test
    public void rewardedAdPlaysWithTheServersOrder() throws Exception {
        signedIn();
        // EnterGame supplies the role and server the ad order needs, and ad_cache loads the unit
        // before ShowAd.
        Game.call("submitExtendData {\"type\":\"Type_EnterGame\",\"userId\":\"r1\",\"userServerId\":\"s1\"}");
        Game.call("excuteOther ad_cache | 0123456789abcdef");
        Game.call(String.format(AD, "0123456789abcdef"));
        Game.waitMillis(6000);
        List<String> status = Game.messages().stream().filter(m -> m.contains(GameInterFace.STARSDK_REWARDED_STATUS_CALLBACK)).collect(Collectors.toList());
        // The first rewarded status carries an order id of "AD" plus twelve lowercase hex digits
        // with code 0; after six seconds the latest status is code 2002.
        assertTrue(status.get(0), status.get(0).matches(".*\\{\"oid\":\"AD[0-9a-f]{12}\",\"code\":0}"));
        assertEquals("{\"code\":2002}", Game.json(GameInterFace.STARSDK_REWARDED_STATUS_CALLBACK).toString());
    }

    @Test
    public void adWithoutAPlayerOrUnitGivesNoOrderThenLoadFail() throws Exception {
        signedIn();
        Game.call(String.format(AD, "no_such_unit"));
        // An unknown unit first answers 1002, and after seven seconds 1003.
        assertEquals(1002, Game.json(GameInterFace.STARSDK_REWARDED_STATUS_CALLBACK).getInt("code"));
        Game.waitMillis(7000);
        assertEquals(1003, Game.json(GameInterFace.STARSDK_REWARDED_STATUS_CALLBACK).getInt("code"));
    }

    @Test
    public void backKeyAndExitDialog() throws Exception {
        started();
        Game.back();
        // The back key only sends an empty doExit callback to the game. Quitting happens through
        // showExitDialog, whose positive button exits with 0.
        assertEquals("", Game.last(GameInterFace.STARSDK_DOEXIT_CALLBACK));
        Game.call("showExitDialog");
        Game.dialog("positive");
        assertEquals(Integer.valueOf(0), Game.runUntilExit(1500));
    }

    @Test
    public void interstitialShowsOnceAndARewardedAdThatFailsToShowFails() throws Exception {
        started();
        List<AdListenerEnum> got = new ArrayList<>();
        Interstitial interstitial = new Interstitial();
        // Each ad is initialised with a unit, the front activity and a listener that records
        // statuses. The 100 ms wait lets it load before requireShow.
        interstitial.init("0123456789abcdef", Game.front(), (status, msg) -> got.add(status));
        Game.waitMillis(100);
        interstitial.requireShow();
        Game.waitMillis(12000);
        // Over twelve seconds the interstitial reports exactly one status, AdEndSuccess.
        assertEquals(List.of(AdListenerEnum.AdEndSuccess), got);
        got.clear();
        RewardedAd rewarded = new RewardedAd();
        rewarded.init("fedcba9876543210", Game.front(), (status, msg) -> got.add(status));
        Game.waitMillis(100);
        rewarded.requireShow();
        // MAX tells the ad it was ready for could not be shown
        rewarded.onAdDisplayFailed(new MaxAd("fedcba9876543210"), new MaxError("ad expired"));
        // A display failure after requireShow yields only AdEndFail, with no success status.
        assertEquals(List.of(AdListenerEnum.AdEndFail), got);
    }
}

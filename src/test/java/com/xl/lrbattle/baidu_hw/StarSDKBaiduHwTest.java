/*
 * Runs the game under the baidu_hw channel, where login, logout, pay, role reports, AppsFlyer
 * events, phone binding, sharing and exit all go through BaiduBridge. The game is started in
 * WelcomeActivity, and started() checks that screen and sends init. BaiduBridge's static fields
 * steer the outcomes (nextLogin, paid) and record what reached it (roles, afEvents). Results are
 * read from the callback messages through Game.json, Game.last and Game.messages.
 */
package com.xl.lrbattle.baidu_hw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.appsflyer.AppsFlyerProperties;
import com.baidu_hw.BaiduBridge;
import com.xl.start.ChannelRunner;
import com.xl.start.Game;
import com.xl.utils.GameInterFace;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** The baidu_hw channel as the game calls it: everything through BaiduBridge, started in WelcomeActivity. */
@RunWith(ChannelRunner.class)
@ChannelRunner.Channel("baidu_hw")
public class StarSDKBaiduHwTest {

    private static void started() throws Exception {
        assertTrue(Game.launch() instanceof UnityPlayerActivity);
        // Game.activities.get(1) is the welcome screen; it must have finished once the bridge
        // started.
        assertTrue(Game.activities.get(1).get() instanceof WelcomeActivity && Game.activities.get(1).get().isFinishing());
        Game.call("init {\"ObserverGameObject\":\"DragonStarSDK\"}");
    }

    @Test
    public void aRefusedInitClosesTheWelcomeScreen() throws Exception {
        // With this AppKey the bridge refuses init: launch yields no activity, and the toast
        // reports it.
        Game.metaData().putString("AppKey", "{s}=");
        assertNull(Game.launch());
        assertEquals("initialization failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginCancelSignsInAgainFailureAnswersMinusOneLogoutEndsTheSession() throws Exception {
        started();
        BaiduBridge.nextLogin = "cancel";
        Game.call("login");
        // After a cancel the bridge signs in again, and the uid carries the "hw" prefix.
        assertTrue(Game.json(GameInterFace.STARSDK_LOGIN_CALLBACK).getString("uid").startsWith("hw"));
        BaiduBridge.nextLogin = "fail";
        Game.call("login");
        // A failed login answers code "-1"; logout then answers "0".
        assertEquals("-1", Game.json(GameInterFace.STARSDK_LOGIN_CALLBACK).getString("code"));
        Game.call("logout");
        assertEquals("0", Game.json(GameInterFace.STARSDK_LOGOUT_CALLBACK).getString("code"));
    }

    @Test
    public void payBeforeLoginFailsUnpaidCancelsPaidAnswersOkAndRolesAreReported() throws Exception {
        String pay = "pay {\"cporderid\":\"H7\",\"price\":\"0.99\",\"productName\":\"60 gems\",\"openid\":\"u1\"}";
        started();
        Game.call(pay);
        assertEquals("not logged in", Game.json(GameInterFace.STARSDK_PAY_CALLBACK).getString("msg"));
        Game.call("login");
        Game.call(pay);
        // Logged in but not paid: pay-cancel with code "0".
        assertEquals("0", Game.json(GameInterFace.STARSDK_PAYCANCEL_CALLBACK).getString("code"));
        BaiduBridge.paid = true;
        Game.call(pay);
        // The price is sent in cents: 0.99 becomes 99.
        assertEquals("{\"code\":\"0\",\"msg\":\"paid H7: 99 cents\"}", Game.last(GameInterFace.STARSDK_PAY_CALLBACK));
        Game.call("submitExtendData {\"type\":\"Type_EnterGame\",\"userId\":\"r1\",\"userName\":\"Hero\",\"userLv\":\"3\",\"userServerId\":\"s1\"}");
        // Each role report is recorded as type, userId, userName, userLv and userServerId, in that
        // order.
        assertEquals(Arrays.asList("Type_EnterGame r1 Hero 3 s1"), BaiduBridge.roles);
    }

    @Test
    public void appsflyerEventsBindPhoneAndShare() throws Exception {
        started();
        // excuteOther takes "name | json"; param is a JSON string inside the JSON, so its quotes
        // are escaped twice.
        Game.call("excuteOther appsflyer | {\"key\":\"af_purchase\",\"param\":\"{\\\"price\\\":\\\"0.99\\\",\\\"openid\\\":\\\"u9\\\"}\"}");
        // The purchase event gets af_currency USD, the price as both af_price and af_revenue, and
        // openid becomes the AppsFlyer user id.
        assertEquals(Arrays.asList("af_purchase {af_currency=USD, af_price=0.99, af_revenue=0.99}"), BaiduBridge.afEvents);
        assertEquals("u9", AppsFlyerProperties.getInstance().getString(AppsFlyerProperties.APP_USER_ID));
        Game.call("excuteOther changePhone | ");
        Game.call("excuteOther bindPhone | ");
        // changePhone and bindPhone before login send no bind-phone callback.
        assertNull(Game.last(GameInterFace.STARSDK_BIND_PHONE_CALLBACK));
        Game.call("login");
        Game.call("excuteOther bindPhone | ");
        // After login, bindPhone answers "{}" and hasBindPhone reports "1".
        assertEquals("{}", Game.last(GameInterFace.STARSDK_BIND_PHONE_CALLBACK));
        assertEquals("1", Game.call("getSDKData hasBindPhone | "));
        File shot = File.createTempFile("shot", ".png");
        Files.write(shot.toPath(), new byte[]{1, 2, 3});
        Game.call("excuteOther shareToFacebook | {\"url\":\"" + shot + "x\"}");
        // The path with an extra "x" names no file, so no share callback is sent.
        assertNull(Game.last(GameInterFace.STARSDK_SHARE_CALLBACK));
        Game.call("excuteOther shareToFacebook | {\"url\":\"" + shot + "\"}");
        Game.call("excuteOther shareToFacebook | {\"url\":\"https://example.com/r1\"}");
        // The existing file and the https url each send one share callback, two in all.
        assertEquals(2, Game.messages().stream().filter(m -> m.contains(GameInterFace.STARSDK_SHARE_CALLBACK)).count());
    }

    @Test
    public void backKeyExitsThroughTheBridge() throws Exception {
        started();
        Game.back();
        // The back key asks the game through the exit callback with an empty payload; negative
        // keeps it running, positive exits with code 0 within 1500 ms.
        assertEquals("", Game.last(GameInterFace.STARSDK_DOEXIT_CALLBACK));
        Game.dialog("negative");
        assertNull(Game.runUntilExit(1500));
        Game.back();
        Game.dialog("positive");
        assertEquals(Integer.valueOf(0), Game.runUntilExit(1500));
    }
}

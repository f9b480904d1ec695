/*
 * Checks the feiyu channel in launch order: privacy consent, then the phone permission, init and
 * login. The game-report and ad-report modules start one at each of the first two steps. A
 * real-name age, set through a FYCombine hook, decides the anti-addiction pause and logout for a
 * minor and whether pay passes its limit check. The FYGameReport2, FYADReport, FYCombine and
 * FYService singletons record what the channel reported. The static fields nextLogin and paid
 * choose the fake SDK's next answer. started() runs the setup steps in the order the channel needs
 * them.
 */
package com.xl.lrbattle.feiyu;

import static com.xl.utils.GameInterFace.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.stars.adreport.FYADReport;
import com.stars.combine.FYCombine;
import com.stars.gamereport2.FYGameReport2;
import com.stars.service.FYService;
import com.xl.start.ChannelRunner;
import com.xl.start.Game;

import java.time.LocalDate;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

/** The feiyu channel (the Feiyu combined SDK and its modules) as the game calls it. */
@RunWith(ChannelRunner.class)
@ChannelRunner.Channel("feiyu")
public class StarSDKFeiyuTest {

    private static final String PAY = "pay {\"cporderid\":\"F7\",\"price\":\"6\",\"fpid\":\"gem_60\",\"userId\":\"r1\"}";

    /** Launched, privacy agreed, the phone permission granted, init and login called. */
    private static void started() throws Exception {
        Game.launch();
        // Accepting the privacy dialog starts the game-report module; the permission answer on the
        // next line starts the ad-report module.
        Game.dialog("positive");
        Game.call("com.xl.start.Game.answerPermissionPrompt game");
        Game.call("init {\"ObserverGameObject\":\"DragonStarSDK\"}");
        Game.call("login");
    }

    /**
     * Throws on an empty list, so each caller relies on at least one report having been recorded
     * already.
     */
    private static String last(List<String> reports) {
        return reports.get(reports.size() - 1);
    }

    private static void realName(int years) throws Exception {
        // The birth date is set one day past the given number of years, so realName(12) makes a
        // player just over 12 and realName(30) an adult.
        Game.call("com.stars.combine.FYCombine.realName " + LocalDate.now().minusYears(years).minusDays(1));
    }

    @Test
    public void theModulesStartOnConsent() throws Exception {
        Game.launch();
        // Nothing is reported before consent; each module logs a start entry with the game version
        // only once its own step is done.
        assertTrue(FYGameReport2.getInstance().reports.isEmpty());
        Game.dialog("positive");
        assertEquals("start: gameVersion=1.0.26", last(FYGameReport2.getInstance().reports));
        assertTrue(FYADReport.getInstance().reports.isEmpty());
        Game.call("com.xl.start.Game.answerPermissionPrompt game");
        assertEquals("start: gameVersion=1.0.26", last(FYADReport.getInstance().reports));
    }

    @Test
    public void refusingThePrivacyTermsEndsTheGame() throws Exception {
        Game.launch();
        Game.dialog("negative");
        assertEquals(Integer.valueOf(0), Game.runUntilExit(1500));
    }

    @Test
    public void loginAnswersOpenIdAndTokenAndIsReported() throws Exception {
        started();
        JSONObject login = new JSONObject(Game.last(STARSDK_LOGIN_CALLBACK));
        String openId = login.getString("uid");
        assertTrue(openId.startsWith("fy") && !login.getString("sessionkey").isEmpty());
        // The game report's newest entry ends with the openId, and the ad report records it as an
        // accountLogin.
        assertTrue(last(FYGameReport2.getInstance().reports).endsWith("openId=" + openId));
        assertTrue(last(FYADReport.getInstance().reports).startsWith("accountLogin: openId=" + openId));
        // A cancelled login answers code -1 with isBind false, not a silent return.
        FYCombine.nextLogin = "cancel";
        Game.call("login");
        assertEquals("{\"code\":\"-1\",\"isBind\":false}", Game.last(STARSDK_LOGIN_CALLBACK));
    }

    @Test
    public void realNameResumesAMinorIsPausedThenLoggedOut() throws Exception {
        started();
        realName(12);
        // A real-name record sends an empty resume message.
        assertEquals("{}", Game.last("StarSDKResumeGameCallBack"));
        Game.call("submitExtendData {\"type\":\"Type_EnterGame\",\"userId\":\"r1\"}");
        // After entering the game as a minor, 3,300,000 ms (55 minutes) of play brings a pause
        // with a 300-second countdown but no logout yet. Another 300,000 ms ends the countdown,
        // and the player is logged out with code 0.
        Game.waitMillis(3300000);
        assertEquals("{\"countDown\":300}", Game.last("StarSDKPauseGameCallBack"));
        assertNull(Game.last(STARSDK_LOGOUT_CALLBACK));
        Game.waitMillis(300000);
        assertEquals("{\"code\":\"0\"}", Game.last(STARSDK_LOGOUT_CALLBACK));
    }

    @Test
    public void payPassesTheLimitCheckFirst() throws Exception {
        started();
        Game.call(PAY); // no real-name record: refused, nothing is paid nor told
        // The ad report's newest entry is still the login, which shows that the refused pay never
        // reached startPay.
        assertTrue(last(FYADReport.getInstance().reports).startsWith("accountLogin"));
        assertNull(Game.last(STARSDK_PAYCANCEL_CALLBACK));
        realName(30);
        Game.call(PAY);
        // With an adult record, an unpaid order answers the pay-cancel callback. The ad report
        // shows amount 600 for price 6, that is the price times 100. serverId is empty because PAY
        // has no userServerId.
        assertEquals("{\"code\":\"0\"}", Game.last(STARSDK_PAYCANCEL_CALLBACK));
        assertEquals("startPay: sandbox=0, goodsId=gem_60, amount=600, orderId=F7, serverId=, playerId=r1",
                last(FYADReport.getInstance().reports));
        // With FYCombine.paid set, the same order answers the pay callback with code 0 and the
        // SDK's success text.
        FYCombine.paid = true;
        Game.call(PAY);
        assertEquals("{\"code\":\"0\",\"msg\":\"支付成功\"}", Game.last(STARSDK_PAY_CALLBACK));
    }

    @Test
    public void rolesAndPurchasesAreReported() throws Exception {
        started();
        Game.call("submitExtendData {\"type\":\"Type_EnterGame\",\"userId\":\"r1\",\"userServerId\":\"s1\",\"userLv\":\"3\"}");
        assertEquals("enterGame: playerId=r1, serverId=s1, playLev=3, vipLev=", last(FYGameReport2.getInstance().reports));
        Game.call("submitExtendData {\"type\":\"Type_LvUp\",\"userId\":\"r1\",\"userLv\":\"4\"}");
        Game.call("submitExtendData {\"type\":\"Type_Purchase\",\"purchase_price\":\"6\"}");
        // Only the enter-game and level-up calls land in FYCombine's collected list, with level-up
        // second. The purchase goes to both report modules instead, at amount 600 for price 6; the
        // ad report shows goodsId null because no fpid was given.
        List<java.util.Map<String, Object>> collected = FYCombine.getInstance().collected;
        assertEquals(2, collected.size());
        assertEquals("levelUp", collected.get(1).get("method"));
        assertTrue(last(FYADReport.getInstance().reports).startsWith("paySuccess: sandbox=0, goodsId=null, amount=600"));
        assertTrue(last(FYGameReport2.getInstance().reports).startsWith("paySuccess: amount=600"));
    }

    @Test
    public void excuteOtherOpensTheSdksPagesAndAsksForPermissions() throws Exception {
        started();
        Game.call("excuteOther showPersonView | {\"userName\":\"Hero\"}");
        // Accepting the personal view's dialog answers the bind-phone callback with an empty
        // object.
        Game.dialog("positive");
        assertEquals("{}", Game.last(STARSDK_BIND_PHONE_CALLBACK));
        Game.call("excuteOther showHelpCenter | {\"type\":\"AfterLogin\",\"openid\":\"u1\"}");
        // A help-center call of type AfterLogin opens the page recorded as beforeEnterGame,
        // carrying the game version and the openid that was passed in.
        assertEquals("beforeEnterGame: gameVersion=1.0.26, openId=u1", FYService.getInstance().page);
        Game.call("excuteOther requestPermission | {\"permissions\":\"android.permission.CAMERA\"}");
        assertEquals("{\"code\":\"0\"}", Game.last(STARSDK_REQUEST_PERMISSION_CALLBACK));
        Game.call("excuteOther showPrivatePolicy | ");
        // The privacy-policy call opens an AlertDialog whose title is the fixed terms text.
        assertEquals("用户协议与隐私政策", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle());
    }

    @Test
    public void idsComeFromTheSdk() throws Exception {
        started();
        // The channel id from getSDKData and getSubChannelId are both 1001, and the device id
        // carries the fyd prefix.
        assertEquals("1001", Game.call("getSDKData getChannelId | "));
        assertEquals("1001", Game.call("getSubChannelId"));
        assertTrue(((String) Game.call("getSDKData getDeviceId | ")).startsWith("fyd"));
    }

    @Test
    public void logoutThenBackKeyAndTheExitDialog() throws Exception {
        started();
        Game.call("logout");
        assertEquals("{\"code\":\"0\"}", Game.last(STARSDK_LOGOUT_CALLBACK));
        Game.back();
        // After logout, the back key only sends an empty doExit callback; the game exits with 0
        // only through the exit dialog.
        assertEquals("", Game.last(STARSDK_DOEXIT_CALLBACK));
        Game.call("showExitDialog");
        Game.dialog("positive");
        assertEquals(Integer.valueOf(0), Game.runUntilExit(1500));
    }
}

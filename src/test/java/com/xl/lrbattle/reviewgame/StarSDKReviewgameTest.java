/*
 * Drives the reviewgame channel end to end through Game: each test launches, sends text commands
 * such as "init", "login" and "pay {json}", and reads the callbacks the game would receive.
 * FYSandboxPlatform's static fields stand for the sandbox account, its real-name birthday and
 * whether the pay page completes. Tests change them before acting, and the @After method puts them
 * back. Login has to come before pay, because the pay string carries the uid that login answered.
 */
package com.xl.lrbattle.reviewgame;

import static com.xl.utils.GameInterFace.STARSDK_DOEXIT_CALLBACK;
import static com.xl.utils.GameInterFace.STARSDK_INIT_CALLBACK;
import static com.xl.utils.GameInterFace.STARSDK_LOGIN_CALLBACK;
import static com.xl.utils.GameInterFace.STARSDK_LOGOUT_CALLBACK;
import static com.xl.utils.GameInterFace.STARSDK_PAYCANCEL_CALLBACK;
import static com.xl.utils.GameInterFace.STARSDK_PAY_CALLBACK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.melvovo.sandbox.platform.FYSandboxPlatform;
import com.xl.lrbattle.StarSDK;
import com.xl.start.ChannelRunner;
import com.xl.start.Game;

import java.time.LocalDate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The reviewgame channel as the game calls it: the FY sandbox platform and anti-addiction service. */
@RunWith(ChannelRunner.class)
@ChannelRunner.Channel("reviewgame")
public class StarSDKReviewgameTest {

    /**
     * Pay command template: the first %s is the price in yuan, and the second is the openid, which
     * the tests fill with the uid returned by loggedIn().
     */
    private static final String PAY = "pay {\"cporderid\":\"R1\",\"price\":\"%s\",\"fpid\":\"gem\",\"openid\":\"%s\"}";

    /**
     * JUnit runs this after every test, pass or fail. The sandbox fields are static, so without it
     * a null account, a minor's birthday or the paid flag would carry into the next test.
     */
    @After
    public void restoreTheTestAccount() {
        FYSandboxPlatform.account = "sandbox_tester";
        FYSandboxPlatform.birthday = "1990-05-20";
        FYSandboxPlatform.paid = false;
    }

    /** Launches, inits and logs in: the uid the game got, or "". */
    private static String loggedIn() throws Exception {
        assertTrue(Game.launch() instanceof UnityPlayerActivity);
        Game.call("init {\"ObserverGameObject\":\"DragonStarSDK\"}");
        Game.call("login");
        // optString gives "" when the login answer has no uid, as on a closed login, so callers
        // get a value instead of a JSON exception.
        return Game.json(STARSDK_LOGIN_CALLBACK).optString("uid");
    }

    @Test
    public void loginAnswersUidAndTokenThenTheRealNameResumesTheGame() throws Exception {
        String uid = loggedIn();
        assertEquals("reviewgame", Game.json(STARSDK_INIT_CALLBACK).getString("platformType"));
        assertEquals("0", Game.json(STARSDK_LOGIN_CALLBACK).getString("code"));
        assertTrue(uid.startsWith("fy"));
        assertEquals(32, Game.json(STARSDK_LOGIN_CALLBACK).getString("sessionkey").length());
        // An empty object on the resume callback is how the real-name step lets play go on after a
        // successful login.
        assertEquals("{}", Game.last("StarSDKResumeGameCallBack"));
    }

    @Test
    public void aClosedLoginAnswersMinusOneAndARefusedRealNameDoesNotResume() throws Exception {
        // A null account makes the sandbox login close without signing in, so the answer is -1;
        // the account is restored before the second login.
        FYSandboxPlatform.account = null;
        loggedIn();
        assertEquals("-1", Game.json(STARSDK_LOGIN_CALLBACK).getString("code"));
        FYSandboxPlatform.account = "sandbox_tester";
        // With a signed-in account but an empty birthday, login still answers 0, yet no resume
        // callback follows.
        FYSandboxPlatform.birthday = "";
        Game.call("login");
        assertEquals("0", Game.json(STARSDK_LOGIN_CALLBACK).getString("code"));
        assertNull(Game.last("StarSDKResumeGameCallBack"));
    }

    @Test
    public void payPassesTheLimitThenTheUnpaidPageCancelsAndAPaidOneAnswersOk() throws Exception {
        String uid = loggedIn();
        // For an adult, 648 passes the limit, but the sandbox page is unpaid, so only a pay-cancel
        // answer (code 0) arrives and no pay answer.
        Game.call(String.format(PAY, "648", uid));
        assertEquals("0", Game.json(STARSDK_PAYCANCEL_CALLBACK).getString("code"));
        assertNull(Game.last(STARSDK_PAY_CALLBACK));
        FYSandboxPlatform.paid = true;
        Game.call(String.format(PAY, "648", uid));
        assertEquals("0", Game.json(STARSDK_PAY_CALLBACK).getString("code"));
    }

    @Test
    public void aMinorIsLimitedInPayAndInPlayTime() throws Exception {
        // A birthday exactly 15 years before today, in the same yyyy-MM-dd form as the default
        // account, makes the player a minor. paid is set so that only the limit, not the page, can
        // refuse a payment.
        FYSandboxPlatform.birthday = LocalDate.now().minusYears(15).toString();
        FYSandboxPlatform.paid = true;
        String uid = loggedIn();
        Game.call(String.format(PAY, "100", uid)); // over the 50 yuan a payment under 16
        assertEquals("-1", Game.json(STARSDK_PAY_CALLBACK).getString("code"));
        Game.call(String.format(PAY, "30", uid));
        assertEquals("0", Game.json(STARSDK_PAY_CALLBACK).getString("code"));

        // After 55 minutes of play the pause warning arrives. Its countDown of 300 matches 5 × 60,
        // the seconds in the further five minutes waited below; at 60 minutes in total the logout
        // comes.
        Game.waitMillis(55 * 60 * 1000);
        assertEquals(300, Game.json("StarSDKPauseGameCallBack").getInt("countDown"));
        assertNull(Game.last(STARSDK_LOGOUT_CALLBACK));
        Game.waitMillis(5 * 60 * 1000);
        assertEquals("0", Game.json(STARSDK_LOGOUT_CALLBACK).getString("code"));
    }

    @Test
    public void submitExtendDataKeepsTheRole() throws Exception {
        loggedIn();
        Game.call("submitExtendData {\"type\":\"Type_EnterGame\",\"userId\":\"r1\",\"userLv\":\"3\",\"userServerId\":\"s1\"}");
        assertEquals("r1", StarSDK.getInstance().extendInfo.userId);
        assertEquals("3", StarSDK.getInstance().extendInfo.userLv);
    }

    @Test
    public void logoutAnswersOnlyASignedInPlayer() throws Exception {
        // With a null account no one is signed in, so logout sends nothing; after a real login the
        // same call answers 0.
        FYSandboxPlatform.account = null;
        loggedIn();
        Game.call("logout");
        assertNull(Game.last(STARSDK_LOGOUT_CALLBACK));
        FYSandboxPlatform.account = "sandbox_tester";
        Game.call("login");
        Game.call("logout");
        assertEquals("0", Game.json(STARSDK_LOGOUT_CALLBACK).getString("code"));
    }

    @Test
    public void backTellsTheGameAndTheExitDialogQuits() throws Exception {
        loggedIn();
        Game.back();
        // The back key sends an empty-string exit request to the game instead of closing it; only
        // the dialog's positive button ends the run with exit code 0.
        assertEquals("", Game.last(STARSDK_DOEXIT_CALLBACK));
        Game.call("showExitDialog");
        Game.dialog("positive");
        assertEquals(Integer.valueOf(0), Game.runUntilExit(1500));
    }

    @Test
    public void aPayTheLimitRefusesAnswersFailure() throws Exception {
        FYSandboxPlatform.birthday = ""; // no real-name record: the service lets no payment through
        String uid = loggedIn();
        Game.call(String.format(PAY, "6", uid));
        assertEquals("-1", Game.json(STARSDK_PAY_CALLBACK).getString("code"));
    }
}

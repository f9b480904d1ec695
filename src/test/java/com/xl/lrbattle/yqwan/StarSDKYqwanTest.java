/*
 * Checks the bridge against the fly.fish OutFace SDK. Its reports list records each SDK call as a
 * line of text, and the tests set its static switches (userCancels, paid, hasExitBox). Here the
 * SDK inits itself during launch, a cancelled login and an unpaid pay send the game nothing, and
 * pay keeps the price in yuan.
 */
package com.xl.lrbattle.yqwan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.xl.lrbattle.StarSDK;
import com.xl.start.ChannelRunner;
import com.xl.start.Game;
import com.xl.utils.GameInterFace;

import fly.fish.aidl.OutFace;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The yqwan channel: the fly.fish SDK's answers as the game sees them. */
@RunWith(ChannelRunner.class)
@ChannelRunner.Channel("yqwan")
public class StarSDKYqwanTest {

    private static void started() throws Exception {
        assertTrue(Game.launch() instanceof UnityPlayerActivity);
        Game.call("init {\"ObserverGameObject\":\"DragonStarSDK\"}");
    }

    private static int count(String callback) {
        // Counts messages that name this callback between spaces, so the name matches only as a
        // whole word within a message line.
        return (int) Game.messages().stream().filter(m -> m.contains(" " + callback + " ")).count();
    }

    @Test
    public void theSdksInitCallbacksInitTheChannel() throws Exception {
        Game.launch();
        // Launch alone has already initialised the channel, before the game's init call.
        assertTrue(StarSDK.getInstance().isInit());
        Game.call("init {\"ObserverGameObject\":\"DragonStarSDK\"}");
        assertEquals("yqwan", Game.json(GameInterFace.STARSDK_INIT_CALLBACK).getString("platformType"));
    }

    @Test
    public void loginSendsTheAccountWithTheSessionAndACancelSendsNothing() throws Exception {
        started();
        Game.call("login");
        JSONObject login = Game.json(GameInterFace.STARSDK_LOGIN_CALLBACK);
        assertTrue(login.getString("uid").startsWith("yq"));
        assertEquals(36, login.getString("sessionkey").length());

        OutFace.userCancels = true;
        Game.call("login");
        // The cancelled second login added no login callback; only the first one is counted.
        assertEquals(1, count(GameInterFace.STARSDK_LOGIN_CALLBACK));
        Game.call("logout");
        assertEquals("0", Game.json(GameInterFace.STARSDK_LOGOUT_CALLBACK).getString("code"));
    }

    @Test
    public void payIsUnansweredUnlessPaidThenOkIsSentTwice() throws Exception {
        started();
        Game.call("login");
        Game.call("pay {\"cporderid\":\"W1\",\"price\":\"6\",\"fpid\":\"gem_60\",\"productName\":\"gems\"}");
        // The price stays 6 here, in yuan, followed by the product name, the fpid and the notify
        // path.
        assertEquals("pay W1 6 gems gem_60 https://127.0.0.1:18721/auth/sdk/yqwan/1051/PayYQWan/v1", OutFace.reports.get(0));
        // Unpaid, no pay callback is sent at all.
        assertNull(Game.last(GameInterFace.STARSDK_PAY_CALLBACK));

        OutFace.paid = true;
        Game.call("pay {\"cporderid\":\"W2\",\"price\":\"6\",\"fpid\":\"gem_60\",\"productName\":\"gems\"}");
        assertEquals("{\"code\":\"0\",\"msg\":\"\"}", Game.last(GameInterFace.STARSDK_PAY_CALLBACK));
        // After a second the same success reaches the game again, so two pay callbacks are
        // counted.
        Game.waitMillis(1000);
        assertEquals(2, count(GameInterFace.STARSDK_PAY_CALLBACK));
    }

    @Test
    public void aNewRoleAlsoEntersTheGameAndOtherTypesAreNotReported() throws Exception {
        started();
        String role = "\"userId\":\"r1\",\"userLv\":\"3\",\"professionid\":\"2\",\"userServerId\":\"s1\"}";
        Game.call("submitExtendData {\"type\":\"Type_CreateRole\"," + role);
        Game.call("submitExtendData {\"type\":\"Type_LvUp\"," + role);
        Game.call("submitExtendData {\"type\":\"Type_Tutorial\"," + role);
        List<String> reports = OutFace.reports;
        // Type_CreateRole sends two outInGame reports (sceneValue 1, then 0), Type_LvUp sends one
        // with sceneValue 2, and Type_Tutorial sends none.
        assertEquals(3, reports.size());
        JSONObject created = new JSONObject(reports.get(0).substring("outInGame ".length()));
        // careerId is read as a number, taken from professionid "2".
        assertEquals("r1 3 2 1", created.getString("playerId") + " " + created.getString("playerLevel") + " " + created.getInt("careerId") + " " + created.getString("sceneValue"));
        assertTrue(reports.get(1).endsWith("\"sceneValue\":\"0\"}") && reports.get(2).endsWith("\"sceneValue\":\"2\"}"));
    }

    @Test
    public void withoutTheSdksExitBoxTheLocalDialogQuitsTheSdkAndTheGame() throws Exception {
        started();
        Game.back();
        Game.dialog("negative");
        assertNull(Game.runUntilExit(1500));
        Game.back();
        Game.dialog("positive");
        // Quitting from the local dialog tells the SDK through outQuit before the game exits.
        assertEquals("outQuit", OutFace.reports.get(0));
        assertEquals(Integer.valueOf(0), Game.runUntilExit(1500));
    }

    @Test
    public void theSdksExitBoxMayRefuseAndTheGameIsToldOfTheKey() throws Exception {
        OutFace.hasExitBox = true;
        started();
        Game.back();
        // With the SDK's exit box, the back key is also passed to the game as a do-exit callback
        // with an empty body.
        assertEquals("", Game.last(GameInterFace.STARSDK_DOEXIT_CALLBACK));
        Game.dialog("negative");
        assertNull(Game.runUntilExit(1500));
        Game.back();
        Game.dialog("positive");
        assertEquals(Integer.valueOf(0), Game.runUntilExit(1500));
    }
}

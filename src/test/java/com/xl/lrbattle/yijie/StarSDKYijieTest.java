/*
 * Checks the bridge against the snowfish SDK through Game.call commands, the callbacks, and the
 * SFOnlineHelper.reports list, which records each SDK call as one line of text. Before launching,
 * the tests set the helper's static switches (userCancels, paid, hasExiter) or drop a manifest
 * value, then read what the game received.
 */
package com.xl.lrbattle.yijie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.snowfish.cn.ganga.helper.SFOnlineHelper;
import com.xl.start.ChannelRunner;
import com.xl.start.Game;
import com.xl.utils.GameInterFace;

import java.util.Base64;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The yijie channel: the snowfish SDK's answers as the game sees them. */
@RunWith(ChannelRunner.class)
@ChannelRunner.Channel("yijie")
public class StarSDKYijieTest {

    private static void started() throws Exception {
        assertTrue(Game.launch() instanceof UnityPlayerActivity);
        Game.call("init {\"ObserverGameObject\":\"DragonStarSDK\"}");
    }

    @Test
    public void initAnswersAndTheSubChannelIsTheSnowfishChannel() throws Exception {
        started();
        assertEquals("yijie", Game.json(GameInterFace.STARSDK_INIT_CALLBACK).getString("platformType"));
        // getSubChannelId returns its value directly instead of through a callback.
        assertEquals("yijie_01", Game.call("getSubChannelId"));
    }

    @Test
    public void whenTheSdkFailsToInitLoginIsNeverAnswered() throws Exception {
        // Without the channel id in the manifest metadata the SDK cannot init, and login then gets
        // no callback at all.
        Game.metaData().remove("com.snowfish.channelid");
        started();
        Game.call("login");
        assertNull(Game.last(GameInterFace.STARSDK_LOGIN_CALLBACK));
    }

    @Test
    public void loginSendsTheChannelUserWithTheSessionOrTheFailure() throws Exception {
        started();
        Game.call("login");
        JSONObject login = Game.json(GameInterFace.STARSDK_LOGIN_CALLBACK);
        // The session key is Base64 of a JSON object: sdk is the sub-channel id, uin equals the
        // uid, and sess has 36 characters.
        JSONObject session = new JSONObject(new String(Base64.getDecoder().decode(login.getString("sessionkey"))));
        assertEquals("yijie_01", session.getString("sdk"));
        assertEquals(login.getString("uid"), session.getString("uin"));
        assertEquals(36, session.getString("sess").length());

        // A cancelled sign-in is answered as a login failure with that message.
        SFOnlineHelper.userCancels = true;
        Game.call("login");
        assertEquals("登录失败", Game.json(GameInterFace.STARSDK_LOGIN_CALLBACK).getString("msg"));
        Game.call("logout");
        assertEquals("0", Game.json(GameInterFace.STARSDK_LOGOUT_CALLBACK).getString("code"));
    }

    @Test
    public void payGoesInFenWithTheNotifyUrlAndFailsUnlessPaid() throws Exception {
        started();
        Game.call("login");
        Game.call("pay {\"cporderid\":\"Y1\",\"price\":\"6\",\"productName\":\"gems\"}");
        // Price 6 yuan goes out as 600 fen, followed by the count 1, the product name, the order
        // id and the notify path.
        assertEquals("pay 600 1 gems Y1 https://127.0.0.1:18721/auth/sdk/yijie/1041/PayYijie/v1", SFOnlineHelper.reports.get(0));
        assertEquals("-1", Game.json(GameInterFace.STARSDK_PAY_CALLBACK).getString("code"));

        SFOnlineHelper.paid = true;
        Game.call("pay {\"cporderid\":\"Y2\",\"price\":\"6\",\"productName\":\"gems\"}");
        // Once paid, the callback is exactly code 0 with the success message.
        assertEquals("{\"code\":\"0\",\"msg\":\"支付成功\"}", Game.last(GameInterFace.STARSDK_PAY_CALLBACK));
    }

    @Test
    public void aNewRoleEntersTheServerAndALevelUpIsReportedAlone() throws Exception {
        started();
        String role = "\"userId\":\"r1\",\"userName\":\"Hero\",\"userLv\":\"3\",\"userServerId\":\"s1\",\"userServerName\":\"S1\"}";
        // Type_CreateRole yields three reports (roleData, enterServer, createrole) and Type_LvUp
        // only one levelup, four in all.
        Game.call("submitExtendData {\"type\":\"Type_CreateRole\"," + role);
        Game.call("submitExtendData {\"type\":\"Type_LvUp\"," + role);
        List<String> reports = SFOnlineHelper.reports;
        assertEquals("roleData r1,Hero,3,s1,S1", reports.get(0));
        assertTrue(reports.get(1).startsWith("enterServer {") && reports.get(2).startsWith("createrole {"));
        assertTrue(reports.get(3).startsWith("levelup {\"roleId\":\"r1\",\"roleName\":\"Hero\",\"roleLevel\":\"3\""));
        assertEquals(4, reports.size());
    }

    @Test
    public void backKeyAsksTheChannelsExitBoxWhichMayRefuse() throws Exception {
        // With the channel's own exit box, negative keeps the game running past 1.5 s and positive
        // exits with code 0.
        SFOnlineHelper.hasExiter = true;
        started();
        Game.back();
        Game.dialog("negative");
        assertNull(Game.runUntilExit(1500));
        Game.back();
        Game.dialog("positive");
        assertEquals(Integer.valueOf(0), Game.runUntilExit(1500));
    }

    @Test
    public void withoutAChannelExitBoxTheLocalDialogKeepsPlayingOrQuits() throws Exception {
        started();
        // With no channel box, the local dialog's positive button keeps playing and neutral quits,
        // and the game gets no do-exit callback.
        Game.back();
        Game.dialog("positive");
        assertNull(Game.runUntilExit(1500));
        Game.back();
        Game.dialog("neutral");
        assertEquals(Integer.valueOf(0), Game.runUntilExit(1500));
        assertNull(Game.last(GameInterFace.STARSDK_DOEXIT_CALLBACK));
    }
}

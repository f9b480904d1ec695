/*
 * Checks the sy185 channel: SDK185Utl.nextLoginFails makes the next login fail, and a payment gets
 * no answer until the game activity is back in front. StarSDK_sy185.isPaying marks an open payment
 * and must be false again once the answer has gone out.
 */
package com.xl.lrbattle.sy185;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sdk185.main.SDK185Utl;
import com.xl.lrbattle.StarSDK;
import com.xl.start.ChannelRunner;
import com.xl.start.Game;
import com.xl.utils.GameInterFace;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The sy185 channel: the 185 SDK as the game sees it. */
@RunWith(ChannelRunner.class)
@ChannelRunner.Channel("sy185")
public class StarSDKSy185Test {

    private static void started() throws Exception {
        assertTrue(Game.launch() instanceof UnityPlayerActivity);
        Game.call("init {\"ObserverGameObject\":\"DragonStarSDK\"}");
    }

    @Test
    public void loginAnswersTheUserOrTheFailureAndLogoutAnswers() throws Exception {
        started();
        assertTrue(StarSDK.getInstance().isInit());
        SDK185Utl.nextLoginFails = true;
        Game.call("login");
        // The failed login answer is compared as an exact string, so key order and the isBind
        // field matter; the next login succeeds with a "u185_" uid.
        assertEquals("{\"code\":\"-1\",\"isBind\":false}", Game.last(GameInterFace.STARSDK_LOGIN_CALLBACK));

        Game.call("login");
        JSONObject login = Game.json(GameInterFace.STARSDK_LOGIN_CALLBACK);
        assertEquals("0", login.getString("code"));
        assertTrue(login.getString("uid").startsWith("u185_"));
        assertTrue(login.getString("sessionkey").startsWith("t"));
        Game.call("logout");
        assertEquals("0", Game.json(GameInterFace.STARSDK_LOGOUT_CALLBACK).getString("code"));
    }

    @Test
    public void payIsReportedWhenTheGameResumes() throws Exception {
        started();
        Game.call("pay {\"cporderid\":\"Y1\",\"price\":\"6\",\"fpid\":\"gem_60\",\"openid\":\"u185\",\"userName\":\"Hero\",\"userId\":\"r1\"}");
        // No pay answer arrives while the SDK's pay page is in front.
        assertNull(Game.last(GameInterFace.STARSDK_PAY_CALLBACK));
        // the user leaves the SDK's pay page: the game comes back to the front
        Game.back();
        // The answer is compared exactly: code 0 with an empty msg.
        assertEquals("{\"code\":\"0\",\"msg\":\"\"}", Game.last(GameInterFace.STARSDK_PAY_CALLBACK));
        assertTrue(!StarSDK_sy185.isPaying);
    }
}

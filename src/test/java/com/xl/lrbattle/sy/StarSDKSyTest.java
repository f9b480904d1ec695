/*
 * Checks the sy channel, where init, login and logout each answer at once with code 0, and login
 * gives an empty uid. Pay sends neither a pay nor a pay-cancel answer, and the back key neither
 * finishes the activity nor sends an exit request to the game.
 */
package com.xl.lrbattle.sy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.xl.lrbattle.StarSDK;
import com.xl.start.ChannelRunner;
import com.xl.start.Game;
import com.xl.utils.GameInterFace;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The sy channel: the 07073 SDK as the game sees it. */
@RunWith(ChannelRunner.class)
@ChannelRunner.Channel("sy")
public class StarSDKSyTest {

    @Test
    public void initLoginAndLogoutAnswerAtOnce() throws Exception {
        assertTrue(Game.launch() instanceof UnityPlayerActivity);
        Game.call("init {\"ObserverGameObject\":\"DragonStarSDK\"}");
        assertEquals("sy", Game.json(GameInterFace.STARSDK_INIT_CALLBACK).getString("platformType"));
        // isInit() on the StarSDK singleton shows that init took effect, not only that a callback
        // was sent.
        assertTrue(StarSDK.getInstance().isInit());

        Game.call("login");
        JSONObject login = Game.json(GameInterFace.STARSDK_LOGIN_CALLBACK);
        assertEquals("0", login.getString("code"));
        // The uid is present but empty: getString would throw if the key were missing.
        assertEquals("", login.getString("uid"));
        Game.call("logout");
        assertEquals("0", Game.json(GameInterFace.STARSDK_LOGOUT_CALLBACK).getString("code"));
    }

    @Test
    public void payGetsNoAnswerAndBackGoesToUnity() throws Exception {
        Activity game = Game.started();
        Game.call("pay {\"cporderid\":\"S1\",\"price\":\"6\",\"userName\":\"Hero\",\"userServerId\":\"3\"}");
        assertNull(Game.last(GameInterFace.STARSDK_PAY_CALLBACK));
        assertNull(Game.last(GameInterFace.STARSDK_PAYCANCEL_CALLBACK));

        Game.back();
        // Back leaves the activity running and sends no exit request.
        assertFalse(game.isFinishing());
        assertNull(Game.last(GameInterFace.STARSDK_DOEXIT_CALLBACK));
    }
}

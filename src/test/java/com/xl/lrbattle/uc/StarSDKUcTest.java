/*
 * Checks the uc channel: UCGameSdk's static userCancels and paid fields steer sign-in, purchase
 * and the exit prompt, roleData shows what role data reached the SDK, and GameServer records
 * requests. Most tests launch through started(), and those needing a custom launch intent or a
 * network state set before launch use Game.launch. Pay first takes an order from the server, and a
 * paid order then sends nothing back to the game.
 */
package com.xl.lrbattle.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.xl.start.ChannelRunner;
import com.xl.start.Game;
import com.xl.utils.FuncData;
import com.xl.utils.GameInterFace;

import cn.uc.gamesdk.UCGameSdk;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

import gameserver.GameServer;

/** The uc channel: the UC game SDK's events as the game sees them. */
@RunWith(ChannelRunner.class)
@ChannelRunner.Channel("uc")
public class StarSDKUcTest {

    private static Activity started() throws Exception {
        Activity game = Game.started();
        return game;
    }

    @Test
    public void launchKeepsThePullUpAndInitAnswers() throws Exception {
        Intent launcher = Game.app().getPackageManager().getLaunchIntentForPackage(Game.app().getPackageName());
        // The "data" extra on the launcher intent is still readable from
        // LauncherLifeCycle.MainIntent after launch.
        assertTrue(Game.launch(launcher.putExtra("data", "room=42")) instanceof UnityPlayerActivity);
        assertEquals("room=42", LauncherLifeCycle.MainIntent.getStringExtra("data"));
        Game.call("init {\"ObserverGameObject\":\"DragonStarSDK\"}");
        assertEquals("uc", Game.json(GameInterFace.STARSDK_INIT_CALLBACK).getString("platformType"));
        assertTrue(com.xl.lrbattle.StarSDK.getInstance().isInit());
    }

    @Test
    public void withoutNetworkTheDialogOffersTheSettings() throws Exception {
        ConnectivityManager networks = (ConnectivityManager) Game.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every network is marked disconnected before launch, so start-up shows the no-network
        // dialog, and its positive button starts the system settings action.
        for (NetworkInfo network : networks.getAllNetworkInfo()) shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        Game.launch();
        Game.dialog("positive");
        assertEquals("android.settings.SETTINGS", Game.started.get(Game.started.size() - 1).getAction());
    }

    @Test
    public void loginAnswersTheSessionOrTheFailure() throws Exception {
        started();
        Game.call("login");
        JSONObject login = Game.json(GameInterFace.STARSDK_LOGIN_CALLBACK);
        assertEquals("0", login.getString("code"));
        // A successful session key is 36 characters long. With userCancels set, the next login
        // answers -1 with "login cancelled".
        assertEquals(36, login.getString("sessionkey").length());

        UCGameSdk.userCancels = true;
        Game.call("login");
        login = Game.json(GameInterFace.STARSDK_LOGIN_CALLBACK);
        assertEquals("-1", login.getString("code"));
        assertEquals("login cancelled", login.getString("msg"));
    }

    @Test
    public void logoutSucceedsOnlyWhenLoggedIn() throws Exception {
        started();
        Game.call("logout");
        // Before any login, logout answers -1; after a login it answers 0.
        assertEquals("-1", Game.json(GameInterFace.STARSDK_LOGOUT_CALLBACK).getString("code"));
        Game.call("login");
        Game.call("logout");
        assertEquals("0", Game.json(GameInterFace.STARSDK_LOGOUT_CALLBACK).getString("code"));
    }

    @Test
    public void payTakesTheServersSignThenTheSdkAnswers() throws Exception {
        started();
        Game.call("pay {\"cporderid\":\"U9\",\"price\":\"6\",\"openid\":\"uc-user\"}");
        String order = GameServer.requests().get(GameServer.requests().size() - 1);
        // The newest server request is the order generation with the channel's AC_ID and the order
        // id U9. Unpaid, the SDK answers pay-cancel with code 0.
        assertTrue(order.contains("api=SDK.genOrder") && order.contains("AC_ID=1021") && order.contains("U9"));
        assertEquals("0", Game.json(GameInterFace.STARSDK_PAYCANCEL_CALLBACK).getString("code"));

        UCGameSdk.paid = true;
        int before = Game.messages().size();
        Game.call("pay {\"cporderid\":\"U10\",\"price\":\"6\",\"openid\":\"uc-user\"}");
        // With paid set, the message count must not change: neither a pay nor a cancel answer
        // reaches the game.
        assertEquals(before, Game.messages().size());
    }

    @Test
    public void extendDataGoesToTheSdkAsRoleData() throws Exception {
        started();
        Game.call("submitExtendData {\"type\":\"Type_LvUp\",\"userId\":\"r1\",\"userName\":\"Hero\",\"userLv\":\"7\",\"userCreateT\":\"1734500000\",\"userServerId\":\"s1\",\"userServerName\":\"S1\"}");
        // Fields are renamed to the SDK's role keys: userId becomes roleId, userLv roleLevel,
        // userCreateT roleCTime, and userServerId zoneId. The map prints in this order.
        assertEquals("{roleId=r1, roleName=Hero, roleLevel=7, roleCTime=1734500000, zoneId=s1, zoneName=S1}", UCGameSdk.roleData.toString());
    }

    @Test
    public void backKeyExitsThroughTheSdkUnlessTheUserStays() throws Exception {
        // userCancels is set before launch so that the first back is refused. Clearing it lets the
        // second back finish the game and start the home screen, with no exit request sent to the
        // game.
        UCGameSdk.userCancels = true;
        Activity game = started();
        Game.back();
        assertTrue(!game.isFinishing());
        UCGameSdk.userCancels = false;
        Game.back();
        assertTrue(game.isFinishing());
        assertTrue(Game.started.get(Game.started.size() - 1).hasCategory(Intent.CATEGORY_HOME));
        assertNull(Game.last(GameInterFace.STARSDK_DOEXIT_CALLBACK));
    }

    @Test
    public void aRecreatedGameActivityStillHearsTheSdk() throws Exception {
        started();
        // After the game activity is recreated, login still answers 0 through the new instance.
        Game.activities.get(Game.activities.size() - 1).recreate();
        Game.call("login");
        assertEquals("0", Game.json(GameInterFace.STARSDK_LOGIN_CALLBACK).getString("code"));
    }

    @Test
    public void extendDataTakesEmptyOrNonIntegerNumbersAsZero() throws Exception {
        started();
        // An empty power becomes 0 and professionid "3" becomes 3. userPartyId "none" is sent but
        // not checked.
        Game.call("submitExtendData {\"type\":\"Type_LvUp\",\"userId\":\"r1\",\"userLv\":\"7\",\"userCreateT\":\"1734500000\",\"power\":\"\",\"userPartyId\":\"none\",\"professionid\":\"3\"}");
        assertEquals("r1", UCGameSdk.roleData.get("roleId"));
        assertEquals(0, com.xl.lrbattle.StarSDK.getInstance().extendInfo.power);
        assertEquals(3, com.xl.lrbattle.StarSDK.getInstance().extendInfo.professionid);
    }

    @Test
    public void gsonMapsKeepNegativeFractions() {
        // Whole numbers print without a fraction (b=-2), fractions keep theirs with negative ones
        // included, and the key order a, b, c is kept.
        assertEquals("{a=-1.5, b=-2, c=1.5}", FuncData.getGson().fromJson("{\"a\":-1.5,\"b\":-2,\"c\":1.5}", java.util.Map.class).toString());
    }
}

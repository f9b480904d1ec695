/*
 * Runs the game's channel bridge as the game would, sending Game.call commands and reading the
 * JSON callbacks back, while public static switches on VivoUnionSDK choose how the SDK answers.
 * Pay, role and exit steps come after launch, init with the observer object and login, and the
 * SDK's records (lastPay, role, completed, missed) are then compared with what the game sent.
 */
package com.xl.lrbattle.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;
import com.xl.lrbattle.StarSDK;
import com.xl.start.ChannelRunner;
import com.xl.start.Game;
import com.xl.utils.GameInterFace;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

import gameserver.GameServer;

/** The vivo channel as the game calls it: sign-in, billing, missed orders and exit through the vivo union SDK. */
@RunWith(ChannelRunner.class)
@ChannelRunner.Channel("vivo")
public class StarSDKVivoTest {

    /**
     * Price is in yuan as text; openid comes back as the order's extInfo and extUid, and the user
     * fields as its role fields.
     */
    private static final String PAY = "pay {\"cporderid\":\"V7\",\"price\":\"4.35\",\"openid\":\"vivo-user\",\"productName\":\"45 gems\","
            + "\"userId\":\"r1\",\"userName\":\"Hero\",\"userLv\":\"3\",\"userVipLv\":\"1\",\"userSpar\":\"20\",\"userServerName\":\"S1\"}";

    /**
     * Launches, inits and signs in, then returns the uid of the newest login callback; launch must
     * open this package's UnityPlayerActivity.
     */
    private static String loggedIn() throws Exception {
        assertTrue(Game.launch() instanceof UnityPlayerActivity);
        Game.call("init {\"ObserverGameObject\":\"DragonStarSDK\"}");
        Game.call("login");
        return Game.json(GameInterFace.STARSDK_LOGIN_CALLBACK).getString("uid");
    }

    @Test
    public void accountCallbackAnswersLoginAgainAfterCancelAndLogout() throws Exception {
        // The first sign-in is cancelled, yet the switch is then found cleared and a code 0 login
        // still arrives, so sign-in was asked again.
        VivoUnionSDK.userCancels = true;
        String uid = loggedIn();
        assertTrue(StarSDK.getInstance().isInit());
        assertFalse(VivoUnionSDK.userCancels);
        JSONObject login = Game.json(GameInterFace.STARSDK_LOGIN_CALLBACK);
        assertEquals("0", login.getString("code"));
        assertTrue(uid.startsWith("vivo"));
        assertEquals(36, login.getString("sessionkey").length());
        // A logout raised on the SDK side must reach the game and clear the bridge's login state.
        VivoUnionSDK.userLogsOut();
        assertEquals("0", Game.json(GameInterFace.STARSDK_LOGOUT_CALLBACK).getString("code"));
        assertFalse(StarSDK.getInstance().isLogin());
    }

    @Test
    public void payIsASignedOrderInFenUnpaidUnlessPaid() throws Exception {
        assertTrue(Game.launch() instanceof UnityPlayerActivity);
        Game.call("init {\"ObserverGameObject\":\"DragonStarSDK\"}");
        Game.call(PAY);
        // Before login, pay is refused with code -1.
        assertEquals("-1", Game.json(GameInterFace.STARSDK_PAY_CALLBACK).getString("code"));
        Game.call("login");
        Game.call(PAY);
        // Logged in but unpaid, the game hears of it through the pay-cancel callback.
        assertEquals("0", Game.json(GameInterFace.STARSDK_PAYCANCEL_CALLBACK).getString("code"));
        // Price 4.35 yuan is sent as orderAmount 435 fen (4.35 × 100); userSpar becomes balance,
        // userVipLv vipLevel and userLv roleLevel, while party stays empty.
        assertEquals("{appId=105512345, cpOrderNo=V7, extInfo=vivo-user, notifyUrl=https://127.0.0.1:18721/auth/sdk/vivo/1061/PayVIVO/v1, "
                + "orderAmount=435, productDesc=45 gems, productName=45 gems, balance=20, vipLevel=1, roleLevel=3, party=, roleId=r1, "
                + "roleName=Hero, serverName=S1, vivoSignature=ae8ee30220086622cfa6a6368b007187, extUid=vivo-user}", VivoUnionSDK.lastPay.toString());

        VivoUnionSDK.paid = true;
        Game.call(PAY);
        JSONObject pay = Game.json(GameInterFace.STARSDK_PAY_CALLBACK);
        assertEquals("0", pay.getString("code"));
        assertEquals("支付成功", pay.getString("msg"));
        // A paid order is also posted to the game server on its PayVIVO path, then completed once
        // with nothing left missed.
        assertTrue(GameServer.requests().get(GameServer.requests().size() - 1).contains("/PayVIVO/v1 {"));
        assertEquals(1, VivoUnionSDK.completed.size());
        assertTrue(VivoUnionSDK.missed.isEmpty());
    }

    @Test
    public void anUnknownResultIsQueriedAndTheMissedOrderReported() throws Exception {
        loggedIn();
        VivoUnionSDK.paid = true;
        // The SDK pays but leaves the result unknown; the game must still get code 0 with an empty
        // message, and the order must be completed once.
        VivoUnionSDK.resultUnknown = true;
        Game.call(PAY);
        JSONObject pay = Game.json(GameInterFace.STARSDK_PAY_CALLBACK);
        assertEquals("0", pay.getString("code"));
        assertEquals("", pay.getString("msg"));
        assertEquals(1, VivoUnionSDK.completed.size());
        assertTrue(VivoUnionSDK.missed.isEmpty());
    }

    @Test
    public void missedOrdersOfTheAccountAreReportedAtSignIn() throws Exception {
        String uid = loggedIn();
        VivoUnionSDK.missed.add(new OrderResultInfo("vt-earlier", uid));
        VivoUnionSDK.missed.add(new OrderResultInfo("vt-other", "vivo-someone"));
        // Signing in again settles only this account's missed order: vt-earlier is completed and
        // sent as a pay callback, and vt-other stays.
        Game.call("login");
        assertEquals("", Game.json(GameInterFace.STARSDK_PAY_CALLBACK).getString("msg"));
        assertEquals("[vt-earlier]", VivoUnionSDK.completed.toString());
        assertEquals(1, VivoUnionSDK.missed.size());
    }

    @Test
    public void extendDataIsReportedAsTheRole() throws Exception {
        loggedIn();
        Game.call("submitExtendData {\"type\":\"Type_LvUp\",\"userId\":\"r1\",\"userName\":\"Hero\",\"userLv\":\"7\",\"userServerId\":\"s1\",\"userServerName\":\"S1\"}");
        // Type_LvUp maps userLv to roleLevel, and the server id and name to serviceAreaId and
        // serviceAreaName.
        assertEquals("{roleId=r1, roleLevel=7, roleName=Hero, serviceAreaId=s1, serviceAreaName=S1}", VivoUnionSDK.role.toString());
    }

    @Test
    public void refusingThePhoneStateEndsTheGame() throws Exception {
        Game.grantPermissions = false;
        Game.launch();
        // With permissions refused, the game must quit by itself with code 0 within 1.5 s.
        assertEquals(Integer.valueOf(0), Game.runUntilExit(1500));
    }

    @Test
    public void backKeyAsksTheSdkBeforeExit() throws Exception {
        loggedIn();
        // A negative answer in the SDK's exit dialog keeps the game running past 1.5 s; a positive
        // one exits with code 0.
        Game.back();
        Game.dialog("negative");
        assertNull(Game.runUntilExit(1500));
        Game.back();
        Game.dialog("positive");
        assertEquals(Integer.valueOf(0), Game.runUntilExit(1500));
    }
}

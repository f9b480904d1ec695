/*
 * Checks the hive channel: init, sign-in by type, binding a guest to Google, promotions shown as
 * dialogs, server-verified billing, and restore of unfinished purchases. When binding to Google,
 * an account conflict is settled by asking the game server whether the guest has a role. signedIn
 * launches only when nothing is in front, so conflict can sign in twice within one launch.
 * IAPV4.paid decides whether purchases complete. unfinished() counts the purchases the fake store
 * still holds by asking it to restore.
 */
package com.xl.lrbattle.hive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hive.AuthV4;
import com.hive.IAPV4;
import com.xl.lrbattle.StarSDK;
import com.xl.module.retClient.model.Api4Client;
import com.xl.start.ChannelRunner;
import com.xl.start.Game;
import com.xl.utils.GameInterFace;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import gameserver.GameServer;

/** The hive channel as the game calls it: Hive sign-in, account binding, promotions and billing. */
@RunWith(ChannelRunner.class)
@ChannelRunner.Channel("hive")
public class StarSDKHiveTest {

    private static String dialogTitle() {
        // Reads the newest dialog's title through its shadow; String.valueOf turns a null title
        // into the text "null".
        return String.valueOf(((ShadowAlertDialog) org.robolectric.shadow.api.Shadow.extract(ShadowDialog.getLatestDialog())).getTitle());
    }

    /** Launched (once), init called and signed in (GUEST, or GOOGLE after the SDK's dialog): the uid. */
    private static String signedIn(String type) throws Exception {
        // Launch and init happen once per test; later calls reuse the running game.
        if (Game.front() == null) Game.started();
        Game.call("login " + type);
        // A Google login shows the SDK's dialog first, and accepting it completes the sign-in.
        if (type.equals("LoginType_Google")) Game.dialog("positive");
        return Game.json(GameInterFace.STARSDK_LOGIN_CALLBACK).getString("uid");
    }

    private static String lastServerRequest() {
        List<String> requests = GameServer.requests();
        return requests.get(requests.size() - 1);
    }

    @Test
    public void initAnswersOnceHiveIsSetUp() throws Exception {
        assertTrue(Game.launch() instanceof UnityPlayerActivity);
        Game.call("init {\"ObserverGameObject\":\"DragonStarSDK\"}");
        assertEquals("hive", Game.json(GameInterFace.STARSDK_INIT_CALLBACK).getString("platformType"));
        assertTrue(StarSDK.getInstance().isInit());
    }

    @Test
    public void loginNoneFailsThenGuestThenAutoSignInKeepsThePlayer() throws Exception {
        Game.launch();
        Game.call("login LoginType_None");
        // LoginType_None before any sign-in answers -1.
        assertEquals("-1", Game.json(GameInterFace.STARSDK_LOGIN_CALLBACK).getString("code"));
        String uid = signedIn("LoginType_Guest");
        // A guest sign-in is answered with logintype LoginType_None and opens a BANNER promotion
        // dialog.
        assertEquals("LoginType_None", Game.json(GameInterFace.STARSDK_LOGIN_CALLBACK).getString("logintype"));
        assertEquals("Promotion BANNER", dialogTitle());
        // A plain login then signs in automatically as the same player.
        Game.call("login");
        assertEquals(uid, Game.json(GameInterFace.STARSDK_LOGIN_CALLBACK).getString("uid"));
    }

    @Test
    public void googleLoginCancelledOrAfterTheSdkDialog() throws Exception {
        Game.launch();
        Game.call("login LoginType_Google");
        Game.dialog("negative");
        assertEquals("-1", Game.json(GameInterFace.STARSDK_LOGIN_CALLBACK).getString("code"));
        signedIn("LoginType_Google");
        assertEquals("LoginType_Google", Game.json(GameInterFace.STARSDK_LOGIN_CALLBACK).getString("logintype"));
    }

    @Test
    public void bindInfoAndBindConnect() throws Exception {
        signedIn("LoginType_Guest");
        // A fresh guest has no binds.
        assertEquals("{\"binds\":[]}", StarSDK.getInstance().excuteDataGet(Api4Client.BindInfo, "").toJobj().getString("msg"));
        Game.call("excuteDataGet BindConnect | FACEBOOK");
        // A FACEBOOK bind answers code 2; a GOOGLE bind, once its dialog is accepted, answers 0
        // and then appears in BindInfo.
        assertEquals(2, Game.json("StarSDKCallBacks").getInt("code"));
        Game.call("excuteDataGet BindConnect | GOOGLE");
        Game.dialog("positive");
        assertEquals("{\"api\":\"BindConnect\",\"code\":0}", Game.last("StarSDKCallBacks"));
        assertEquals("{\"binds\":[{\"providerType\":\"GOOGLE\"}]}", StarSDK.getInstance().excuteDataGet(Api4Client.BindInfo, "").toJobj().getString("msg"));
    }

    /** The Google account already has a player; the guest has a role on server s1 (or on none). */
    private static String conflict(String zone) throws Exception {
        // Signs in with Google, logs out, signs in as a guest, enters the game on the given zone,
        // then binds to Google. The newest request asks the game server about the Google player's
        // openid.
        String google = signedIn("LoginType_Google");
        Game.call("logout");
        String guest = signedIn("LoginType_Guest");
        Game.call("submitExtendData {\"type\":\"Type_EnterGame\",\"openid\":\"" + guest + "\",\"userName\":\"Hero\",\"userLv\":\"3\",\"userServerId\":\"" + zone + "\"}");
        Game.call("excuteDataGet BindConnect | GOOGLE");
        Game.dialog("positive");
        assertTrue(lastServerRequest().startsWith("POST /auth/hive/userinfo.php {openid=" + google));
        return google;
    }

    @Test
    public void conflictDialogSwitchesToTheOtherPlayer() throws Exception {
        String google = conflict("s1");
        // With a guest role on s1, a conflict dialog opens. Its positive answer logs out with 0
        // and makes the Google player current.
        assertEquals("Account conflict", dialogTitle());
        Game.dialog("positive");
        assertEquals("0", Game.json(GameInterFace.STARSDK_LOGOUT_CALLBACK).getString("code"));
        assertEquals(google, String.valueOf(AuthV4.INSTANCE.getPlayerInfo().getPlayerId()));
    }

    @Test
    public void conflictDialogKeepingThePlayerAnswersNotBound() throws Exception {
        conflict("s1");
        // The negative answer keeps the guest, and the bind answers code 2.
        Game.dialog("negative");
        assertEquals("{\"api\":\"BindConnect\",\"code\":2}", Game.last("StarSDKCallBacks"));
    }

    @Test
    public void conflictWithoutARoleOnTheServerIsResolved() throws Exception {
        // With an empty zone no dialog opens; the bind answers 0 and BindInfo lists GOOGLE.
        conflict("");
        assertEquals("{\"api\":\"BindConnect\",\"code\":0}", Game.last("StarSDKCallBacks"));
        assertEquals("{\"binds\":[{\"providerType\":\"GOOGLE\"}]}", StarSDK.getInstance().excuteDataGet(Api4Client.BindInfo, "").toJobj().getString("msg"));
    }

    @Test
    public void skuDetailsAndPromotions() throws Exception {
        signedIn("LoginType_Guest");
        Game.call("getSkuDetails gem_60");
        // gem_60 is listed at 4.99, and firstMainUI4Login opens a NEWS promotion dialog.
        assertTrue(Game.json(GameInterFace.STARSDK_SKUDETAILS_CALLBACK).getString("details").contains("\"price\":\"4.99\""));
        Game.call("firstMainUI4Login");
        assertEquals("Promotion NEWS", dialogTitle());
    }

    @Test
    public void payUnpaidThenPaidIsCheckedByTheServerAndFinished() throws Exception {
        signedIn("LoginType_Guest");
        Game.call("pay {\"cporderid\":\"H1\",\"price\":\"0.99\",\"fpid\":\"gem_60\"}");
        // Unpaid, H1 answers -1. Paid, H2 is checked through PayHive/v1 and answers "pay success",
        // leaving no unfinished purchase.
        assertEquals("-1", Game.json(GameInterFace.STARSDK_PAY_CALLBACK).getString("code"));
        IAPV4.paid = true;
        Game.call("pay {\"cporderid\":\"H2\",\"price\":\"0.99\",\"fpid\":\"gem_60\"}");
        assertTrue(lastServerRequest().startsWith("POST /auth/sdk/hive/1201/PayHive/v1"));
        assertTrue(lastServerRequest().contains("cporderid=H2"));
        assertEquals("pay success", Game.json(GameInterFace.STARSDK_PAY_CALLBACK).getString("msg"));
        assertEquals(0, unfinished());
    }

    @Test
    public void paidButTheServerUnreachableAnswersMinusOne() throws Exception {
        // Star_IP is pointed at an address with no server before sign-in, so the paid purchase
        // cannot be checked and the check-order callback answers -1.
        Game.metaData().putString("Star_IP", "127.0.0.1:1");
        signedIn("LoginType_Guest");
        IAPV4.paid = true;
        Game.call("pay {\"cporderid\":\"H5\",\"price\":\"0.99\",\"fpid\":\"gem_60\"}");
        assertEquals("-1", Game.json(GameInterFace.STARSDK_CHECKORDER_CALLBACK).getString("code"));
    }

    @Test
    public void unfinishedPurchaseIsRestoredByCheckOrderSuccess() throws Exception {
        signedIn("LoginType_Guest");
        IAPV4.paid = true;
        // paid in the store, but the app closed before the server heard of it
        IAPV4.INSTANCE.purchase("gem_300", "H3", (result, receipt) -> { });
        // Settling lets the purchase finish in the store; the server never heard of it, so one
        // purchase stays unfinished.
        Game.settle();
        assertEquals(1, unfinished());
        // checkOrderSuccess sends H3 to the server and answers 0, and after settling the store
        // holds nothing unfinished.
        Game.call("checkOrderSuccess");
        assertEquals("0", Game.json(GameInterFace.STARSDK_CHECKORDER_CALLBACK).getString("code"));
        assertTrue(lastServerRequest().contains("cporderid=H3"));
        Game.settle();
        assertEquals(0, unfinished());
    }

    @Test
    public void logoutSignsOutAndTheExitDialogQuits() throws Exception {
        signedIn("LoginType_Guest");
        Game.call("logout");
        assertEquals("0", Game.json(GameInterFace.STARSDK_LOGOUT_CALLBACK).getString("code"));
        // Logout clears Hive's player info.
        assertEquals(null, AuthV4.INSTANCE.getPlayerInfo());
        Game.back();
        // The back key only sends an empty doExit; the exit dialog's positive answer exits with 0.
        assertEquals("", Game.last(GameInterFace.STARSDK_DOEXIT_CALLBACK));
        Game.call("showExitDialog");
        Game.dialog("positive");
        assertEquals(Integer.valueOf(0), Game.runUntilExit(1500));
    }

    /** The purchases the store holds unfinished. */
    private static int unfinished() {
        // Starting at -1 keeps that value as the result if restore has not called back by the time
        // settle returns.
        int[] count = {-1};
        IAPV4.INSTANCE.restore((result, receipts) -> count[0] = receipts.size());
        Game.settle();
        return count[0];
    }
}

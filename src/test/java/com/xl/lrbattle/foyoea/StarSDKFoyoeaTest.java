/*
 * Checks the foyoea channel: a permission notice on launch whose answer is kept in shared
 * preferences, Foyo login with a Base64-wrapped session key, logout as an account switch, pay,
 * role data, and rewarded video. The video is routed by an ad_list entry naming FoyoeaAdvertising.
 * The static FoyoOSSDK fields nextLogin and paid steer the fake SDK, and submitted records the
 * role reports. started(notice) launches the game, answers the notice, then calls init, and every
 * test except the declined-notice one begins with it.
 */
package com.xl.lrbattle.foyoea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.foyoent.ossdk.agent.FoyoOSSDK;
import com.foyoent.ossdk.agent.model.FyosRoleInfo;
import com.xl.start.ChannelRunner;
import com.xl.start.Game;
import com.xl.utils.GameInterFace;
import com.xl.utils.ShareData;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The foyoea channel as the game calls it: Foyo sign-in, pay and role data, and Foyo's rewarded video. */
@RunWith(ChannelRunner.class)
@ChannelRunner.Channel("foyoea")
public class StarSDKFoyoeaTest {

    /** Launched, Foyo's permission notice answered, the game's init. */
    private static void started(String notice) throws Exception {
        // The launch must land on this channel's UnityPlayerActivity before the notice appears.
        assertTrue(Game.launch() instanceof UnityPlayerActivity);
        Game.dialog(notice);
        Game.call("init {\"ObserverGameObject\":\"DragonStarSDK\"}");
    }

    @Test
    public void theAgreedNoticeIsKeptAndInitAnswers() throws Exception {
        started("positive");
        // Agreeing stores isConfirm 1 under foyoea_power, and init then answers code 0.
        assertEquals("1", new ShareData(Game.app(), "foyoea_power").GetShareData("isConfirm"));
        assertEquals("0", Game.json(GameInterFace.STARSDK_INIT_CALLBACK).getString("code"));
    }

    @Test
    public void aDeclinedNoticeEndsTheGame() throws Exception {
        Game.launch();
        Game.dialog("negative");
        assertEquals(Integer.valueOf(0), Game.runUntilExit(1500));
    }

    @Test
    public void theExitDialogEndsTheGame() throws Exception {
        started("positive");
        Game.call("showExitDialog");
        Game.dialog("positive");
        assertEquals(Integer.valueOf(0), Game.runUntilExit(1500));
    }

    @Test
    public void loginSendsTheUidAndABase64SessionKeyCancelSignsInAgainFailSendsMinusOne() throws Exception {
        started("positive");
        // Even with nextLogin set to cancel, the login still answers with a uid, so a cancelled
        // sign-in leads to signing in again rather than to an error.
        FoyoOSSDK.nextLogin = "cancel";
        Game.call("login");
        JSONObject login = Game.json(GameInterFace.STARSDK_LOGIN_CALLBACK);
        assertTrue(login.getString("uid").startsWith("fy"));
        // The sessionkey is Base64 of a UTF-8 JSON object; its token starts with ft, and its ext
        // field is itself a JSON string holding session 1.
        JSONObject key = new JSONObject(new String(Base64.getDecoder().decode(login.getString("sessionkey")), StandardCharsets.UTF_8));
        assertTrue(key.getString("token").startsWith("ft"));
        assertEquals(1, new JSONObject(key.getString("ext")).getInt("session"));
        // A failed sign-in answers code -1.
        FoyoOSSDK.nextLogin = "fail";
        Game.call("login");
        assertEquals("-1", Game.json(GameInterFace.STARSDK_LOGIN_CALLBACK).getString("code"));
    }

    @Test
    public void logoutSwitchesToAnotherAccountFailsWhenNobodyIsSignedInAndACancelledSwitchIsSilent() throws Exception {
        started("positive");
        Game.call("logout");
        // Logout with nobody signed in answers -1 and switches nothing.
        assertEquals("-1", Game.json(GameInterFace.STARSDK_LOGOUT_CALLBACK).getString("code"));
        Game.call("login");
        String uid = Game.json(GameInterFace.STARSDK_LOGIN_CALLBACK).getString("uid");
        Game.call("logout");
        assertEquals("0", Game.json(GameInterFace.STARSDK_LOGOUT_CALLBACK).getString("code"));
        // A logout after a sign-in answers 0 and signs in another account, so a new login callback
        // with a different uid follows.
        assertNotEquals(uid, Game.json(GameInterFace.STARSDK_LOGIN_CALLBACK).getString("uid"));
        int messages = Game.messages().size();
        FoyoOSSDK.nextLogin = "cancel";
        Game.call("logout");
        // When the switch is cancelled, exactly one message arrives: the logout callback with code
        // 0, and no login answer.
        assertEquals(messages + 1, Game.messages().size());
        assertEquals("0", Game.json(GameInterFace.STARSDK_LOGOUT_CALLBACK).getString("code"));
    }

    @Test
    public void payUnpaidCancelsPaidSucceeds() throws Exception {
        started("positive");
        Game.call("login");
        String pay = "pay {\"cporderid\":\"F7\",\"price\":\"6.99\",\"fpid\":\"gem_60\",\"productName\":\"60 gems\",\"userId\":\"r1\",\"userServerId\":\"s1\"}";
        Game.call(pay);
        // Unpaid, the order answers the pay-cancel callback with 0; once FoyoOSSDK.paid is set,
        // the same order answers the pay callback with 0.
        assertEquals("0", Game.json(GameInterFace.STARSDK_PAYCANCEL_CALLBACK).getString("code"));
        FoyoOSSDK.paid = true;
        Game.call(pay);
        assertEquals("0", Game.json(GameInterFace.STARSDK_PAY_CALLBACK).getString("code"));
    }

    @Test
    public void roleDataGoesToFoyoWithItsType() throws Exception {
        started("positive");
        for (String type : new String[]{"Type_CreateRole", "Type_EnterGame", "Type_LvUp"}) {
            Game.call("submitExtendData {\"type\":\"" + type + "\",\"userId\":\"r1\",\"userLv\":\"2\",\"userServerId\":\"s1\"}");
        }
        List<String> got = new ArrayList<>();
        for (FyosRoleInfo info : FoyoOSSDK.submitted) got.add(info.type + " " + info.roleId + " " + info.serverId);
        // Role types reach Foyo as numbers in call order: create 10, enter 11, level-up 12, each
        // with the role and server given.
        assertEquals(List.of("10 r1 s1", "11 r1 s1", "12 r1 s1"), got);
    }

    /** The game's ShowAd with an ad_list naming Foyo's network with this unit; the rewarded-status messages it brings. */
    private static List<String> showAd(String unit) throws Exception {
        // Messages from before the call are skipped, so only the statuses this ShowAd caused are
        // returned.
        int before = Game.messages().size();
        Game.call("excuteOther TrxqAdvertising.ShowAd | {\"ad_type\":\"RewardedVideo\",\"ad_unitId\":\"" + unit
                + "\",\"ad_extra\":\"chest\",\"ad_list\":\"[{\\\"cid\\\":1,\\\"aid\\\":7,\\\"aCo\\\":\\\"FoyoeaAdvertising\\\",\\\"sdkid\\\":\\\"" + unit + "\\\"}]\"}");
        List<String> out = new ArrayList<>();
        for (String line : Game.messages().subList(before, Game.messages().size())) {
            // Each message splits at its first two spaces: the second part names the callback and
            // the third is its JSON. Lines for other callbacks are skipped, and each kept one
            // becomes "oid code".
            String[] parts = line.split(" ", 3);
            if (!parts[1].equals(GameInterFace.STARSDK_REWARDED_STATUS_CALLBACK)) continue;
            JSONObject message = new JSONObject(parts[2]);
            out.add(message.getString("oid") + " " + message.getInt("code"));
        }
        return out;
    }

    @Test
    public void aRewardedAdEndsInFinishWithTheServersOrderAndNoUnitFailsToLoad() throws Exception {
        started("positive");
        Game.call("submitExtendData {\"type\":\"Type_EnterGame\",\"userId\":\"r1\",\"userServerId\":\"s1\"}");
        // After entering the game, a configured unit gives three statuses under one AD-prefixed
        // order id: 2001, then 2002, then 0.
        List<String> got = showAd("ca-app-pub-5804971230186522/9163407741");
        String oid = got.get(0).split(" ")[0];
        assertTrue(oid.startsWith("AD"));
        assertEquals(List.of(oid + " 2001", oid + " 2002", oid + " 0"), got);
        // An empty unit gives a single status, 1003, still under an AD-prefixed order id.
        got = showAd("");
        assertEquals(1, got.size());
        assertTrue(got.get(0).startsWith("AD") && got.get(0).endsWith(" 1003"));
    }
}

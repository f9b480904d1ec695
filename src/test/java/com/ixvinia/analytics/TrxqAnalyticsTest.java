/*
 * Checks that analytics on the trxq build reach Firebase, Facebook, Kochava and IGAW, reading each
 * SDK class's static records list of calls. started launches the game with the phone permissions
 * granted and sends init; submit sends extend data with a fixed user r1, server s1 and price 6,
 * plus the given type and level. Events come from submitExtendData types, from excuteOther calls
 * naming a back end, from the exit dialog and from activity lifecycle. The last test builds
 * FacebookAnalytics directly, with no game call.
 */
package com.ixvinia.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.facebook.FacebookSdk;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.igaworks.IgawCommon;
import com.ixvinia.analytics.facebook.FacebookAnalytics;
import com.kochava.base.Tracker;
import com.xl.data.StarExtendDataInfo;
import com.xl.start.ChannelRunner;
import com.xl.start.Game;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Analytics on the trxq build: Firebase, Facebook, Kochava and IGAW, as trxq_plugin.json maps them. */
@RunWith(ChannelRunner.class)
public class TrxqAnalyticsTest {

    private static void launched() throws Exception {
        shadowOf(Game.app()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Game.launch();
    }

    private static void started() throws Exception {
        launched();
        Game.call("init {\"ObserverGameObject\":\"DragonStarSDK\"}");
    }

    private static void submit(String type, String lv) throws Exception {
        Game.call("submitExtendData {\"type\":\"" + type + "\",\"userId\":\"r1\",\"userLv\":\"" + lv
                + "\",\"userServerId\":\"s1\",\"purchase_price\":\"6\"}");
    }

    private static int size() {
        // Totals the records of all four back ends, so anUnmappedTypeSendsNothing can see that no
        // back end grew.
        return FirebaseAnalytics.records.size() + FacebookSdk.records.size() + Tracker.records.size() + IgawCommon.records.size();
    }

    @Test
    public void mappedTypesReachEachEnabledBackEnd() throws Exception {
        started();
        submit("Type_CreateRole", "1");
        submit("Type_EnterGame", "1");
        // Both submits run before the checks, so which type led to which record is not told apart;
        // enter_server_s1 carries the server id in the event name.
        assertTrue(FirebaseAnalytics.records.contains("logEvent sign_up {}"));
        assertTrue(FirebaseAnalytics.records.contains("logEvent enter_server_s1 {}"));
        assertTrue(FacebookSdk.records.contains("logEvent fb_mobile_complete_registration {}"));
        assertTrue(Tracker.records.contains("sendEvent type=8"));
    }

    @Test
    public void anLvEntryFiresOnlyAtItsLevel() throws Exception {
        started();
        submit("Type_LvUp", "2");
        assertTrue(FirebaseAnalytics.records.contains("logEvent level_up {level=2}"));
        assertTrue(FacebookSdk.records.contains("logEvent fb_mobile_level_achieved {fb_level=2}"));
        // At level 2 only level_up is logged; reach_level and Kochava type 5 first appear at level
        // 10, so those entries are tied to that one level.
        assertFalse(FirebaseAnalytics.records.toString().contains("reach_level"));
        assertFalse(Tracker.records.contains("sendEvent type=5"));
        submit("Type_LvUp", "10");
        assertTrue(FirebaseAnalytics.records.contains("logEvent reach_level_10 {}"));
        assertTrue(Tracker.records.contains("sendEvent type=5"));
    }

    @Test
    public void purchaseReachesFacebookKochavaAndIgawWithThePayPrice() throws Exception {
        started();
        // The pay call comes first so that IGAW's purchase carries its order T55; 6 is both the
        // pay price and purchase_price.
        Game.call("pay {\"cporderid\":\"T55\",\"price\":\"6\",\"fpid\":\"gem_60\"}");
        submit("Type_Purchase", "3");
        assertTrue(FacebookSdk.records.contains("logPurchase 6.0 USD"));
        assertTrue(Tracker.records.contains("sendEvent type=6 price=6.0 currency=USD"));
        assertTrue(IgawCommon.records.get(IgawCommon.records.size() - 1).startsWith("purchase T55 productID_1 ProudctName_1 price=6.0 "));
    }

    @Test
    public void excuteOtherReachesThatBackEndsSend() throws Exception {
        started();
        // The nested param is escaped twice; Firebase receives ad_unit_id as ad_unit_name, groupId
        // as group_id and price as value, with currency USD added.
        Game.call("excuteOther firebase | {\"key\":\"ad_reward\",\"param\":\"{\\\"ad_unit_id\\\":\\\"rv1\\\",\\\"price\\\":\\\"0.5\\\",\\\"groupId\\\":\\\"g7\\\",\\\"success\\\":\\\"1\\\"}\"}");
        assertEquals("logEvent ad_reward {ad_unit_name=rv1, currency=USD, group_id=g7, success=1, value=0.5}", last(FirebaseAnalytics.records));
        Game.call("excuteOther kochava | {\"key\":\"FirstRecharge\"}");
        assertEquals("sendEvent name=FirstRecharge", last(Tracker.records));
        Game.call("excuteOther igaw | {\"key\":\"popup\"}");
        assertEquals("LiveOps requestPopupResource -> true", last(IgawCommon.records));
    }

    @Test
    public void finishGameSendsTheQuitEvent() throws Exception {
        started();
        Game.call("showExitDialog");
        // Pressing the dialog's positive button sends Exit to Firebase, Facebook and Kochava
        // before the game ends; runUntilExit expects exit code 0 within 1500 ms.
        Game.dialog("positive");
        assertEquals("logEvent Exit {}", last(FirebaseAnalytics.records));
        assertEquals("logEvent Exit {}", last(FacebookSdk.records));
        assertEquals("sendEvent name=Exit", last(Tracker.records));
        assertEquals(Integer.valueOf(0), Game.runUntilExit(1500));
    }

    @Test
    public void theActivityLifecycleReachesTheBackEnds() throws Exception {
        launched();
        assertTrue(FirebaseAnalytics.records.contains("getInstance"));
        assertTrue(IgawCommon.records.contains("LiveOps initialize"));
        // Launching sets the IGAW user id exactly once.
        assertEquals(1, IgawCommon.records.stream().filter(l -> l.startsWith("setUserId ")).count());
        // Finds the controller of the front activity and pauses then resumes it; the launch gave
        // one LiveOps resume, this gives the second.
        Game.activities.stream().filter(a -> a.get() == Game.front()).findFirst().get().pause().resume();
        assertEquals(2, IgawCommon.records.stream().filter(l -> l.equals("LiveOps resume")).count());
    }

    @Test
    public void anUnmappedTypeSendsNothing() throws Exception {
        started();
        int before = size();
        submit("Type_OpenCharge", "3");
        assertEquals(before, size());
    }

    @Test
    public void facebookLevelAchievedCarriesTheLevelAndStartsWithoutTheDebugEntry() throws Exception {
        StarExtendDataInfo info = new StarExtendDataInfo();
        // The level set here, 7, becomes fb_level in the event.
        info.userLv = "7";
        FacebookAnalytics facebook = new FacebookAnalytics();
        facebook.Init(Game.app());
        facebook.SendAuto(AnalyticsEvent.LevelAchieved, info, null);
        assertEquals("logEvent fb_mobile_level_achieved {fb_level=7}", last(FacebookSdk.records));
        // Removing Analytics_Debug from the meta-data, then calling Init again, checks only that
        // Init runs without it and throws nothing.
        Game.metaData().remove("Analytics_Debug");
        new FacebookAnalytics().Init(Game.app());
    }

    private static String last(List<String> records) {
        return records.get(records.size() - 1);
    }
}

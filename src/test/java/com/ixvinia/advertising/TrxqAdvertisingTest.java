/*
 * Drives rewarded video on the trxq build: the game's LoadAd and ShowAd calls reach
 * TrxqAdvertising through excuteOther, with an ad_list naming TopOn first, then Unity Ads. Results
 * are read back from the rewarded-status messages the game receives and from the requests
 * GameServer recorded. started grants the phone permissions, starts the game and enters it with a
 * user id, which the order requests need. An empty TopOn unit makes TopOn fail, so the list moves
 * on to Unity Ads.
 */
package com.ixvinia.advertising;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;

import com.xl.start.ChannelRunner;
import com.xl.start.Game;
import com.xl.utils.GameInterFace;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import gameserver.GameServer;

/** Rewarded video on the trxq build through TrxqAdvertising, with the TopOn and Unity Ads networks. */
@RunWith(ChannelRunner.class)
public class TrxqAdvertisingTest {

    private static void launched() throws Exception {
        shadowOf(Game.app()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Game.started();
    }

    private static void started(String userId) throws Exception {
        launched();
        Game.call("submitExtendData {\"type\":\"Type_EnterGame\",\"userId\":\"" + userId + "\",\"userServerId\":\"s1\"}");
    }

    /** The game's LoadAd or ShowAd, with an ad_list naming TopOn (with this unit) then Unity Ads. */
    private static void ad(String key, String toponUnit) throws Exception {
        // The ad_list is a JSON array held as a string inside the outer JSON, so each inner quote
        // is written as a backslash-quote that the outer JSON turns back into a quote.
        String list = "[{\\\"cid\\\":1,\\\"aid\\\":1,\\\"aCo\\\":\\\"ad_topon\\\",\\\"sdkid\\\":\\\"" + toponUnit + "\\\"},"
                + "{\\\"cid\\\":1,\\\"aid\\\":2,\\\"aCo\\\":\\\"ad_unity\\\",\\\"sdkid\\\":\\\"Rewarded_Android\\\"}]";
        // The call line has the form "excuteOther TrxqAdvertising.KEY | JSON"; ad_unitId repeats
        // the TopOn unit.
        Game.call("excuteOther TrxqAdvertising." + key + " | {\"ad_type\":\"RewardedVideo\",\"ad_unitId\":\"" + toponUnit
                + "\",\"ad_extra\":\"chest\",\"ad_list\":\"" + list + "\"}");
    }

    /** The rewarded-status messages so far, each "oid code" ("-" for no oid). */
    private static List<String> rewarded() throws Exception {
        List<String> out = new ArrayList<>();
        for (String line : Game.messages()) {
            // A limit of 3 keeps the JSON part whole even when it contains spaces; parts[1] is the
            // message name.
            String[] parts = line.split(" ", 3);
            if (!parts[1].equals(GameInterFace.STARSDK_REWARDED_STATUS_CALLBACK)) continue;
            JSONObject message = new JSONObject(parts[2]);
            // A message without an oid shows as "-", as aFailedOrderGivesOrderCreateFail expects.
            out.add(message.optString("oid", "-") + " " + message.getInt("code"));
        }
        return out;
    }

    private static String lastRequest() {
        List<String> requests = GameServer.requests();
        return requests.get(requests.size() - 1);
    }

    @Test
    public void loadThenShowOnTopOnEndsInOpenThenFinishWithTheServersOrder() throws Exception {
        started("r1");
        // Two rounds check that a second load and show for the same player again yields a full
        // sequence; only messages added after before are compared.
        for (int round = 0; round < 2; round++) {
            int before = rewarded().size();
            ad("LoadAd", "b5f9rv01");
            ad("ShowAd", "b5f9rv01");
            List<String> got = rewarded().subList(before, rewarded().size());
            String oid = got.get(0).split(" ")[0];
            assertTrue(oid.startsWith("AD"));
            assertEquals(List.of(oid + " " + AdCode.Open, oid + " " + AdCode.Close, oid + " " + AdCode.Finish), got);
            // The reward is reported for the TopOn unit with the order id as cporderid.
            assertTrue(lastRequest().startsWith("POST /auth/sdk/plugins/1001/Topon_RewardAd/v1 "));
            assertTrue(lastRequest().contains("cporderid=" + oid));
        }
    }

    @Test
    public void aNetworkThatFailsToLoadHandsOnToUnityAds() throws Exception {
        started("r1");
        // With an empty TopOn unit, Unity Ads plays instead; its sequence has no Close, and the
        // order request names Rewarded_Android.
        ad("ShowAd", "");
        List<String> got = rewarded();
        String oid = got.get(0).split(" ")[0];
        assertEquals(List.of(oid + " " + AdCode.Open, oid + " " + AdCode.Finish), got);
        assertTrue(lastRequest().contains("/GenAd.php {uid=r1, ad_unitId=Rewarded_Android"));
    }

    @Test
    public void aFailedOrderGivesOrderCreateFail() throws Exception {
        // An empty user id makes order creation fail, giving one message with no oid.
        started("");
        ad("ShowAd", "b5f9rv01");
        assertEquals(List.of("- " + AdCode.OrderCreateFail), rewarded());
    }

    @Test
    public void aLoadThatFailsOnTopOnLoadsUnityAdsWithNoOrderAndNoPlay() throws Exception {
        started("r1");
        int requests = GameServer.requests().size();
        // A failed load on TopOn creates no order: no request reaches GameServer and no status
        // message reaches the game.
        ad("LoadAd", "");
        assertEquals(List.of(), rewarded());
        assertEquals(requests, GameServer.requests().size());
    }

    @Test
    public void theNetworksAdActivityIsClosedOnFinish() throws Exception {
        started("r1");
        // The added network claims any plain Activity as its ad screen, so the one built below
        // counts as its open ad.
        TrxqAdvertising.addAd(new Advertising() {
            @Override
            public boolean isAdActivity(Activity activity, Bundle savedInstanceState) {
                return activity.getClass() == Activity.class;
            }
        });
        Activity ad = Robolectric.buildActivity(Activity.class).create().get();
        // A Finish status closes every open screen that a network claims.
        TrxqAdvertising.SendUnityMessage(GameInterFace.STARSDK_REWARDED_STATUS_CALLBACK, new AdvertisingData(), AdCode.Finish);
        assertTrue(ad.isFinishing());
    }

    @Test
    public void showAdBeforeAnyPlayerDataDoesNothing() throws Exception {
        // Launched but never entered: ShowAd then makes no request and sends no message.
        launched();
        int requests = GameServer.requests().size();
        ad("ShowAd", "b5f9rv01");
        assertEquals(requests, GameServer.requests().size());
        assertEquals(List.of(), rewarded());
    }
}

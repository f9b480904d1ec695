/*
 * Stand-in for the Hive SDK v4 sign-in (com.hive.AuthV4, not served by any registry): players on
 * this device. A guest player and the device's Google account each have a player id made from the
 * device id; sign-in with Google and connecting Google ask the user first (the SDK's dialog,
 * Cancel gives Canceled). Connecting a Google account that already has another player gives
 * AuthV4ConflictPlayer; showConflictSelection lets the user switch to that player, resolveConflict
 * moves the account to the current one. State is kept as StandIn says.
 */
package com.hive;

import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * setup has to run before the rest. It sets the static did, which player ids (playerIdOf keeps the
 * first 10 hex digits of an MD5, so the long is never negative) and player tokens are made from;
 * before setup, signIn fails and isAutoSignIn is false. The prefs keys are: "session" for the
 * signed-in player id, "providers.ID" for a player's provider list, "google" for the player that
 * owns the Google account, and "conflict" for the other player between connect and resolveConflict
 * or showConflictSelection. Most answers come through StandIn.post; the Google paths answer from
 * the dialog's buttons instead.
 */
public class AuthV4 {

    public static final AuthV4 INSTANCE = new AuthV4();

    /** The device id, from setup; null until the SDK is set up. */
    static String did;

    public enum ProviderType {
        AUTO, GUEST, GOOGLE
    }

    public interface AuthV4SetupListener {
        void onAuthV4Setup(ResultAPI result, boolean isAutoSignIn, String did, ArrayList<ProviderType> providers);
    }

    public interface AuthV4SignInListener {
        void onAuthV4SignIn(ResultAPI result, PlayerInfo playerInfo);
    }

    public interface AuthV4SignOutListener {
        void onAuthV4SignOut(ResultAPI result);
    }

    public interface AuthV4ConnectListener {
        void onAuthV4Connect(ResultAPI result, PlayerInfo conflictPlayer);
    }

    public interface AuthV4ResolveConflictListener {
        void onAuthV4ResolveConflict(ResultAPI result);
    }

    public static class ProviderInfo {
        private final ProviderType type;

        ProviderInfo(ProviderType type) {
            this.type = type;
        }

        public ProviderType getProviderType() {
            return type;
        }
    }

    public static class PlayerInfo {
        private final long playerId;
        private final String playerToken;
        private final Map<ProviderType, ProviderInfo> providers = new LinkedHashMap<>();

        PlayerInfo(long playerId, String providers) {
            this.playerId = playerId;
            this.playerToken = StandIn.md5(playerId + ":" + did + ":" + Configuration.INSTANCE.serverId);
            for (String name : providers.split(",")) {
                if (!name.isEmpty()) this.providers.put(ProviderType.valueOf(name), new ProviderInfo(ProviderType.valueOf(name)));
            }
        }

        public long getPlayerId() {
            return playerId;
        }

        public String getPlayerToken() {
            return playerToken;
        }

        public Map<ProviderType, ProviderInfo> getProviderInfoData() {
            return providers;
        }
    }

    public void setup(final AuthV4SetupListener listener) {
        String key = Configuration.INSTANCE.hiveCertificationKey;
        if (key == null || key.isEmpty()) {
            StandIn.post(() -> listener.onAuthV4Setup(new ResultAPI(ResultAPI.Code.Failed, "no HiveCertificationKey"), false, null, null));
            return;
        }
        String androidId = Settings.Secure.getString(HiveActivity.activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        did = StandIn.md5(HiveActivity.activity.getPackageName() + ":" + androidId).substring(0, 16);
        StandIn.post(() -> listener.onAuthV4Setup(new ResultAPI(ResultAPI.Code.Success, "set up"), isAutoSignIn(), did,
                new ArrayList<>(Arrays.asList(ProviderType.GUEST, ProviderType.GOOGLE))));
    }

    public boolean isAutoSignIn() {
        return did != null && prefs().contains("session");
    }

    public PlayerInfo getPlayerInfo() {
        return isAutoSignIn() ? player(prefs().getLong("session", 0)) : null;
    }

    public void signIn(final ProviderType type, final AuthV4SignInListener listener) {
        if (did == null) {
            StandIn.post(() -> listener.onAuthV4SignIn(new ResultAPI(ResultAPI.Code.Failed, "not set up"), null));
        } else if (type == ProviderType.AUTO) {
            StandIn.post(() -> {
                if (isAutoSignIn()) listener.onAuthV4SignIn(new ResultAPI(ResultAPI.Code.Success, "signed in"), getPlayerInfo());
                else listener.onAuthV4SignIn(new ResultAPI(ResultAPI.Code.Failed, "no saved session"), null);
            });
        } else if (type == ProviderType.GUEST) {
            StandIn.post(() -> listener.onAuthV4SignIn(new ResultAPI(ResultAPI.Code.Success, "signed in"), start(playerIdOf("guest"), "")));
        } else {
            askGoogle("Sign in", () -> {
                long id = prefs().getLong("google", playerIdOf("google"));
                prefs().edit().putLong("google", id).apply();
                listener.onAuthV4SignIn(new ResultAPI(ResultAPI.Code.Success, "signed in"), start(id, "GOOGLE"));
            }, () -> listener.onAuthV4SignIn(new ResultAPI(ResultAPI.Code.Canceled, "Google sign-in canceled"), null));
        }
    }

    public void signOut(final AuthV4SignOutListener listener) {
        prefs().edit().remove("session").apply();
        StandIn.post(() -> listener.onAuthV4SignOut(new ResultAPI(ResultAPI.Code.Success, "signed out")));
    }

    public void connect(final ProviderType type, final AuthV4ConnectListener listener) {
        final PlayerInfo current = getPlayerInfo();
        if (current == null || type != ProviderType.GOOGLE) {
            StandIn.post(() -> listener.onAuthV4Connect(new ResultAPI(ResultAPI.Code.Failed, "cannot connect " + type), null));
            return;
        }
        askGoogle("Connect", () -> {
            long owner = prefs().getLong("google", current.getPlayerId());
            if (owner != current.getPlayerId()) {
                prefs().edit().putLong("conflict", owner).apply();
                listener.onAuthV4Connect(new ResultAPI(ResultAPI.Code.AuthV4ConflictPlayer, "Google account has player " + owner), player(owner));
            } else {
                bindGoogle(current.getPlayerId());
                listener.onAuthV4Connect(new ResultAPI(ResultAPI.Code.Success, "connected"), null);
            }
        }, () -> listener.onAuthV4Connect(new ResultAPI(ResultAPI.Code.Canceled, "Google sign-in canceled"), null));
    }

    public void resolveConflict(final AuthV4ResolveConflictListener listener) {
        final PlayerInfo current = getPlayerInfo();
        final long other = prefs().getLong("conflict", -1);
        StandIn.post(() -> {
            if (current == null || other < 0) {
                listener.onAuthV4ResolveConflict(new ResultAPI(ResultAPI.Code.Failed, "no conflict"));
                return;
            }
            prefs().edit().putString("providers." + other, "").remove("conflict").apply();
            bindGoogle(current.getPlayerId());
            listener.onAuthV4ResolveConflict(new ResultAPI(ResultAPI.Code.Success, "Google account moved to " + current.getPlayerId()));
        });
    }

    public void showConflictSelection(Map<String, Object> current, final Map<String, Object> conflict, final AuthV4SignInListener listener) {
        StandIn.ask("Account conflict", "This device: player " + current.get("player_id") + " " + current.get("game_data")
                        + "\nGoogle account: player " + conflict.get("player_id") + " " + conflict.get("game_data"),
                "Play as player " + conflict.get("player_id"), () -> {
                    long id = ((Number) conflict.get("player_id")).longValue();
                    prefs().edit().putLong("session", id).remove("conflict").apply();
                    listener.onAuthV4SignIn(new ResultAPI(ResultAPI.Code.Success, "switched"), player(id));
                }, () -> listener.onAuthV4SignIn(new ResultAPI(ResultAPI.Code.Canceled, "kept the current player"), null));
    }

    private void askGoogle(String what, Runnable onYes, Runnable onNo) {
        StandIn.ask("Google", what + " with the device's Google account?", "Continue", onYes, onNo);
    }

    private void bindGoogle(long id) {
        String providers = prefs().getString("providers." + id, "");
        if (!providers.contains("GOOGLE")) providers = providers.isEmpty() ? "GOOGLE" : providers + ",GOOGLE";
        prefs().edit().putString("providers." + id, providers).putLong("google", id).apply();
    }

    /** Signs the player in (a new player gets these providers): its info. */
    private PlayerInfo start(long id, String providers) {
        SharedPreferences.Editor edit = prefs().edit().putLong("session", id);
        if (!prefs().contains("providers." + id)) edit.putString("providers." + id, providers);
        edit.apply();
        return player(id);
    }

    private PlayerInfo player(long id) {
        return new PlayerInfo(id, prefs().getString("providers." + id, ""));
    }

    /** The player id of this device's guest or Google account. */
    private static long playerIdOf(String account) {
        return Long.parseLong(StandIn.md5(account + ":" + did).substring(0, 10), 16);
    }

    private static SharedPreferences prefs() {
        return StandIn.prefs();
    }
}

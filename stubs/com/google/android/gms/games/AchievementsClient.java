/*
 * Stand-in for Google Play Games v1's achievements client (Play services are not served here):
 * unlocking records the achievement for the player, once.
 */
package com.google.android.gms.games;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.ArrayList;
import java.util.List;

public class AchievementsClient {

    /** The achievements unlocked, each "playerId achievementId". */
    public static final List<String> unlocked = new ArrayList<>();

    private final GoogleSignInAccount account;

    AchievementsClient(GoogleSignInAccount account) {
        this.account = account;
    }

    public void unlock(String achievementId) {
        String entry = account.getId() + " " + achievementId;
        if (!unlocked.contains(entry)) unlocked.add(entry);
        System.out.println("Play Games: unlocked " + entry);
    }
}

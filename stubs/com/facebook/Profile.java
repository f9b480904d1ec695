/*
 * Stand-in for the Facebook SDK's profile (the Facebook SDK's login needs a live Facebook app, not
 * had here): the logged-in user's profile; its trackers hear when it changes.
 */
package com.facebook;

import java.util.ArrayList;
import java.util.List;

public class Profile {

    private static Profile current;
    static final List<ProfileTracker> trackers = new ArrayList<>();

    private final String id;
    private final String name;

    public Profile(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public static Profile getCurrentProfile() {
        return current;
    }

    public static void setCurrentProfile(Profile profile) {
        Profile old = current;
        current = profile;
        for (ProfileTracker tracker : new ArrayList<>(trackers)) tracker.onCurrentProfileChanged(old, profile);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getFirstName() {
        return name.split(" ")[0];
    }
}

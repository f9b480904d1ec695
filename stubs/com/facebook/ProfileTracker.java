/*
 * Stand-in for the Facebook SDK's profile tracker (the Facebook SDK's login needs a live Facebook
 * app, not had here): while tracking, it hears each change of the current profile.
 */
package com.facebook;

public abstract class ProfileTracker {

    protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);

    public void startTracking() {
        if (!Profile.trackers.contains(this)) Profile.trackers.add(this);
    }

    public void stopTracking() {
        Profile.trackers.remove(this);
    }
}

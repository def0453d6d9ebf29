/*
 * Stand-in for the Facebook SDK's ProfileTracker (a sign-in service, not rebuilt): told of each
 * change of the current Profile from its creation until stopTracking.
 */
package com.facebook;

public abstract class ProfileTracker {

    public ProfileTracker() {
        Profile.trackers.add(this);
    }

    protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);

    public void stopTracking() {
        Profile.trackers.remove(this);
    }
}

/*
 * Stand-in for the Facebook SDK's login status callback (the Facebook SDK's login needs a live
 * Facebook app, not had here).
 */
package com.facebook;

public interface LoginStatusCallback {
    void onCompleted(AccessToken accessToken);

    void onFailure();

    void onError(Exception exception);
}

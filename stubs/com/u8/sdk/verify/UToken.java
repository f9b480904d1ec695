/* Stand-in for the U8 platform SDK (com.u8.sdk), a sign-in and billing service that can't be had here. */
package com.u8.sdk.verify;

/** A signed-in user: its id and session token. */
public class UToken {
    private final String userID;
    private final String token;

    public UToken(String userID, String token) {
        this.userID = userID;
        this.token = token;
    }

    public String getUserID() {
        return userID;
    }

    public String getToken() {
        return token;
    }
}

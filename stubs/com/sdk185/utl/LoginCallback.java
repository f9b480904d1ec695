/* Stand-in for the 185 game SDK (com.sdk185), a sign-in and billing service that can't be had here. */
package com.sdk185.utl;

/** The answer of a sign-in: a token and the user name, or why it failed. */
public interface LoginCallback {
    void success(String token, String username);

    void fail(String msg);
}

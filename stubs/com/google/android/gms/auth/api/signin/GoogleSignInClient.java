/*
 * Stand-in for Google Sign-In's client (Play services are not served here). Silent sign-in gives
 * back the account this app last signed in with (for the same web client id), else fails with 4
 * (SIGN_IN_REQUIRED); the sign-in intent asks Google's account picker for an account (the user's
 * answer comes back through GoogleSignIn.getSignedInAccountFromIntent); sign-out forgets it.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {

    static final String EXTRA_CLIENT_ID = "serverClientId";
    static final String EXTRA_EMAIL = "requestEmail";

    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        GoogleSignInAccount account = GoogleSignIn.lastSignedIn;
        if (account != null && String.valueOf(account.serverClientId).equals(String.valueOf(options.serverClientId))) {
            return Task.forResult(account);
        }
        return Task.forException(new ApiException(4));
    }

    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN").setPackage("com.google.android.gms")
                .putExtra(EXTRA_CLIENT_ID, options.serverClientId).putExtra(EXTRA_EMAIL, options.email);
    }

    public Task<Void> signOut() {
        GoogleSignIn.lastSignedIn = null;
        return Task.forResult(null);
    }
}

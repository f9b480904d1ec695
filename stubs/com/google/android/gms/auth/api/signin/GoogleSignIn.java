/*
 * Stand-in for Google Sign-In (Play services are not served here): the client, the account the
 * app last signed in with, and the account picker's answer (the e-mail the user picked, in the
 * result's AccountManager.KEY_ACCOUNT_NAME; none means cancelled: 12501).
 */
package com.google.android.gms.auth.api.signin;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {

    /** The account this app last signed in with on the device. */
    static GoogleSignInAccount lastSignedIn;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastSignedIn;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        if (email == null) return Task.forException(new ApiException(12501));
        lastSignedIn = new GoogleSignInAccount(email, data.getStringExtra(GoogleSignInClient.EXTRA_CLIENT_ID),
                data.getBooleanExtra(GoogleSignInClient.EXTRA_EMAIL, false));
        return Task.forResult(lastSignedIn);
    }
}

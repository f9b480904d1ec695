/*
 * Stand-in for the Facebook SDK's login manager (the Facebook SDK's login needs a live Facebook
 * app, not had here). Login opens Facebook's login screen for a result; the user's answer (the
 * account picked, in AccountManager.KEY_ACCOUNT_NAME, or cancel) gives a token and a user id made
 * from that account, then the profile, which comes after the token as it does from the Graph API.
 * The login status is the current token, if any.
 */
package com.facebook.login;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.LoginStatusCallback;
import com.facebook.Profile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

public class LoginManager {

    static final int REQUEST_CODE = 0xFB01;
    private static final long SIXTY_DAYS = 60L * 24 * 3600 * 1000;
    private static LoginManager instance;

    public static LoginManager getInstance() {
        if (instance == null) instance = new LoginManager();
        return instance;
    }

    public void retrieveLoginStatus(Context context, LoginStatusCallback callback) {
        AccessToken token = AccessToken.getCurrentAccessToken();
        if (token != null) callback.onCompleted(token);
        else callback.onFailure();
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(new Intent("com.facebook.LOGIN").setPackage("com.facebook.katana")
                .putStringArrayListExtra("permissions", new ArrayList<>(permissions)), REQUEST_CODE);
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE, (resultCode, data) -> {
            if (resultCode != Activity.RESULT_OK) {
                callback.onCancel();
                return;
            }
            final String name = data == null ? null : data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
            if (name == null) {
                callback.onError(new FacebookException("no account picked"));
                return;
            }
            final String userId = String.valueOf(1000000000000000L + Math.abs((long) name.hashCode()));
            AccessToken token = new AccessToken("EAA" + Long.toHexString(Math.abs((long) (name + userId).hashCode())) + userId,
                    userId, System.currentTimeMillis() + SIXTY_DAYS);
            AccessToken.setCurrentAccessToken(token);
            callback.onSuccess(new LoginResult(token, new HashSet<>(data.getStringArrayListExtra("permissions"))));
            new Handler(Looper.getMainLooper()).post(() -> Profile.setCurrentProfile(new Profile(userId, name)));
        });
    }

    public void unregisterCallback(CallbackManager callbackManager) {
        callbackManager.unregisterCallback(REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }
}

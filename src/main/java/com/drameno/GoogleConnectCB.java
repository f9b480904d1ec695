/*
 * Wraps Google Sign-In as a singleton. init builds a client that asks for an ID token for the
 * app's web client ID and for the email. login tries a silent sign-in first and falls back to the
 * interactive screen. The account from either path becomes a Success or Fail call on the callback
 * set by setLoginData. The interactive result only arrives if the hosting activity forwards it to
 * onActivityResult. The callback is kept after use, so a later login reports to it unless it is
 * replaced.
 */
package com.drameno;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.xl.utils.StarUtils;

import org.json.JSONException;
import org.json.JSONObject;

//状态回调
public class GoogleConnectCB {
    private static GoogleConnectCB _instance = null;
    public GoogleSignInClient mGoogleSignInClient;
    private BaseBridge.GoogleBridge_LogincallBack callback;

    public static GoogleConnectCB getInstance() {
        if (_instance == null) {
            _instance = new GoogleConnectCB();
        }
        return _instance;
    }

    public void init(Context context) {
        // The client ID comes from the "web_client_id" entry in the application meta-data, and the
        // ID token handed to Success is requested for that client.
        String clientId = StarUtils.getObjectFromApplicationMetaData(context, "web_client_id").toString();
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(clientId)
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(context, gso);
    }

    /**
     * The request code passed to startActivityForResult in login and checked in onActivityResult;
     * results with any other request code are ignored.
     */
    public static final int RC_SIGN_IN = 9001;

    /**
     * Tries a silent sign-in first, and closes the login screen once it has answered. getResult
     * throws if the task is not yet complete or failed, so any such case falls back to the
     * interactive sign-in screen.
     */
    public void login(Activity activity) {
        // login can run before onCreate has called init, so the client is built here on demand
        // from the given activity.
        if (mGoogleSignInClient == null) {
            init(activity);
        }
        Task<GoogleSignInAccount> task = mGoogleSignInClient.silentSignIn();
        try {
            task.getResult(ApiException.class);
            signIn(task);
            // The login screen is closed here only on the silent path. On the interactive path it
            // stays open until the forwarded result makes it finish.
            activity.finish();
        } catch (Exception e) {
            Intent signInIntent = mGoogleSignInClient.getSignInIntent();
            activity.startActivityForResult(signInIntent, RC_SIGN_IN);
        }

    }

    public void logout() {
        if (mGoogleSignInClient != null) {
            // Does nothing if init never ran. The task returned by signOut is not waited on, and
            // the callback's Logout is not called.
            mGoogleSignInClient.signOut();
        }
    }

    public void setLoginData(BaseBridge.GoogleBridge_LogincallBack callback) {
        this.callback = callback;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("jdoe","onActivityResult:"+requestCode);
        if (requestCode == RC_SIGN_IN) {
            // resultCode is not checked; the outcome of the task alone decides between Success and
            // Fail.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            signIn(task);
        }
    }

    /**
     * Reports Success with an empty string when the ID token is null. An ApiException, such as the
     * user cancelling, is reported as Fail with its status.
     */
    private void signIn(Task<GoogleSignInAccount> task) {
        try {
            GoogleSignInAccount account = task.getResult(ApiException.class);
            if (account != null) {
                Log.i("jdoe", "用户名是:" + account.getDisplayName());
                Log.i("jdoe","用户email是:"+account.getEmail());
                Log.i("jdoe","用户头像是:"+account.getPhotoUrl());
                Log.i("jdoe","用户Id是:"+account.getId());
                JSONObject json = new JSONObject();
                try {
                    json.put("userName", account.getDisplayName());
                    json.put("email", account.getEmail());
                    json.put("photoURL", account.getPhotoUrl());
                    json.put("userId", account.getId());
                    json.put("token", account.getIdToken());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String token = account.getIdToken();
                if (callback != null) {
                    if (token == null) token = "";
                    callback.Success(account.getId(), token, "login success");
                }
            } else {
                if (callback != null) {
                    callback.Fail("login fail");
                }
            }
        } catch (ApiException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.Fail("login fail:" + e.getStatusCode());
            }
        }
    }
}

/*
 * Game activity that wires the store and Facebook SDKs into StarSDK_google at startup. onCreate
 * picks OneStore or Google billing from meta-data and hands that bridge to the SDK. When Facebook
 * is enabled, it registers login and share callbacks. It then starts the bridge and checks for
 * unconsumed purchases once the bridge is ready. onResume repeats that check, onActivityResult
 * forwards results to Facebook's callback manager, and onDestroy releases the bridge and the login
 * callback.
 */
package com.xl.lrbattle.google;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.widget.ShareDialog;
import com.google.firebase.auth.FirebaseAuth;
import com.drameno.BaseBridge;
import com.drameno.GoogleBridge;
import com.calrelio.OneStoreBridge;
import com.xl.lrbattle.StarSDK;
import com.xl.utils.Func;
import com.xl.utils.GameInterFace;
import com.xl.utils.StarUtils;

import org.json.JSONObject;

public class UnityPlayerActivity extends com.xl.activity.UnityPlayerActivity {

    private CallbackManager callbackManager;
    private ShareDialog shareDialog;
    private StarSDK_google sdk;
    private BaseBridge bridge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This requires the StarSDK singleton to be a StarSDK_google; any other type makes the
        // cast throw.
        sdk = (StarSDK_google)StarSDK.getInstance();

        if (sdk.hasOneStore(this)) {
            bridge = OneStoreBridge.getInstance();
        } else {
            bridge = GoogleBridge.getInstance();
        }
        // The bridge is set before bridge.onCreate, because the order check run from its init
        // callback uses it.
        sdk.setBrige(bridge);

        if(sdk.hasFacebook(this)){

            log("fb.registerCallback");
            callbackManager = CallbackManager.Factory.create();

            // Callback registration 1. 登陆
            LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    log("onSuccess");
                    // The login result itself is not used; doLogin reads the profile and token the
                    // Facebook SDK now holds.
                    sdk.doLogin();
                }

                @Override
                public void onCancel() {
                    log("onCancel");
                    System.out.println("facebook-onCancel:");
                }

                @Override
                public void onError(FacebookException exception) {
                    log("onError");
                    System.out.println("facebook-onError:" + exception.getMessage());
                }
            });

            // Callback registration 2. 分享到Facebook
            shareDialog = new ShareDialog(this);
            shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                @Override
                public void onSuccess(Sharer.Result result) {
                    // A share success sends the share callback with an empty JSON object; cancel
                    // and error send nothing to the game.
                    sdk.SendMessage(GameInterFace.STARSDK_SHARE_CALLBACK, new JSONObject().toString());
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onError(FacebookException error) {
                    System.out.println("shareToFacebook:error:" + error);
                }
            });
            sdk.setFBShareDialog(shareDialog);
        }

        bridge.onCreate(this, new BaseBridge.GoogleBridge_InitcallBack() {
            @Override
            public void Success() {
                // Once billing is ready, pending purchases are checked with no callback, so any
                // that are found are posted and consumed but no check-order message is sent.
                sdk.doCheckOrderSuccessHandler(null);
            }

            @Override
            public void Fail() {
            }
        });

        if(fireBaseOpen()){
            mAuth = FirebaseAuth.getInstance();
        }

    }

    /**
     * -1 means not yet read. The meta-data lookup runs once and caches 1 when OPEN_FIREBASE is 1,
     * and 0 otherwise.
     */
    private int _fireBaseOpen = -1;
    private boolean fireBaseOpen(){
        if(_fireBaseOpen ==-1){
            Object o = StarUtils.getObjectFromApplicationMetaData(this, "OPEN_FIREBASE");
            _fireBaseOpen = o!= null &&  o.toString().equals("1")?1:0;
        }
        return _fireBaseOpen==1;
    }

    private FirebaseAuth mAuth;

    @Override
    protected void onStart() {
        super.onStart();
        if(fireBaseOpen()){
            // mAuth is set only when Firebase is open, so every use shares the same guard.
            mAuth.getCurrentUser();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarding lets the Facebook login and share dialogs deliver their results to the
        // callbacks registered in onCreate.
        if( callbackManager != null){
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Runs on every resume as well, so unconsumed purchases are posted again each time the
        // game returns to the foreground.
        sdk.doCheckOrderSuccessHandler(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the bridge that was started in onCreate.
        bridge.onDestroy(this);

        // callbackManager is null when Facebook is disabled.
        if (callbackManager != null)
            LoginManager.getInstance().unregisterCallback(callbackManager);
    }

    private void log(String msg) {
        Func.log("googleActivity." + msg);
    }
    private void log(String msg,String msg2) {
        Func.log("googleActivity." + msg,msg2);
    }
}

/*
 * Connects the shared StarSDK flow to Facebook and Google sign-in and to a store billing bridge.
 * Login goes through OnLoginHandlerByType, whose callbacks report back through SendLoginMessage.
 * Payment runs GenOrder, then bridge.doPay, then detailPayment2, which posts the receipt to the
 * server; payDelegate consumes the purchase once the server answers code 0.
 * doCheckOrderSuccessHandler sends unconsumed purchases through the same server post. The openid
 * and zoneid kept in sharedata link these steps, so each receipt post sends whatever values were
 * last stored by a Google login or OnSubmitExtendDataHandler.
 */
package com.xl.lrbattle.google;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.LoginStatusCallback;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.drameno.BaseBridge;
import com.drameno.GoogleBridge;
import com.drameno.util.GoogleBillingUtil;
import com.xl.data.StarSDKLoginType;
import com.xl.lrbattle.StarSDK;
import com.xl.utils.Func;
import com.xl.utils.ReqTask;
import com.xl.utils.ShareData;
import com.xl.utils.StarUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StarSDK_google extends StarSDK {
    /**
     * Name of the ShareData store that holds openid, token and zoneid between calls.
     */
    private static final String PREF_NAME = "Star_Payment_Share";
    private ShareData sharedata = new ShareData(currentActivity,PREF_NAME);
    /**
     * Injected by the activity through setBrige as either the Google or the OneStore bridge.
     * doPay, doConsume, doCheckOrder and doGetSku all go through it, so it must be set before any
     * pay, order check or SKU request.
     */
    private BaseBridge bridge;

    /**
     * Set only through setFBShareDialog, and used by the shareToFacebook command.
     */
    private ShareDialog fbShareDialog;
    /**
     * Last login type passed to OnLoginHandlerByType.
     */
    private String loginType;
    /**
     * Set to true when a payment starts, and cleared by payDelegate after the server confirms the
     * purchase.
     */
    private boolean isPay;

    /**
     * True only when the application meta-data key onestore has the string form 1; a missing key
     * or any other value gives false.
     */
    public boolean hasOneStore(Context context){
        boolean ishas = false;
        Object o = StarUtils.getObjectFromApplicationMetaData(context,"onestore");
        if(o!= null && o.toString().equals("1")){
            ishas = true;
        }
        return ishas;
    }
    /**
     * True whenever the OPEN_FACEBOOK meta-data key is present at all, whatever its value, so even
     * a value of 0 turns Facebook on.
     */
    public boolean hasFacebook(Context context){
        boolean ishas = false;
        Object o = StarUtils.getObjectFromApplicationMetaData(context, "OPEN_FACEBOOK");
        if(o!=null){
            ishas =true;
        }

        return ishas;

    }

    public void setBrige(BaseBridge brige){
        bridge = brige;
    }

    public void setFBShareDialog(ShareDialog dialog){
        this.fbShareDialog = dialog;
    }

    /**
     * Reports a Facebook login to the game. When both a profile and an unexpired token exist, it
     * sends code 0 with the profile id as openid and the token string; otherwise it sends -1 with
     * no ids.
     */
    public void loginCallback(Profile currentProfile) {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();

        log("loginCallback","currentProfile:"+currentProfile+",accessToken:"+accessToken);

        if(currentProfile != null && accessToken!= null && !accessToken.isExpired()){
            String token = accessToken.getToken();
            String openid = currentProfile.getId();
            String userName = currentProfile.getName();
            StarSDK.getInstance().SendLoginMessage("0", openid, token, "");

        }else{
            StarSDK.getInstance().SendLoginMessage("-1", null,null,"");
        }
    }

    /**
     * Kept in a field so the anonymous tracker can stop itself after its first profile change.
     */
    private ProfileTracker mProfileTracker;
    /**
     * A Facebook login can succeed before the profile has loaded. If there is no current profile
     * yet, a one-shot ProfileTracker waits for the first change and reports it through
     * loginCallback; otherwise the cached profile is reported at once.
     */
    public void doLogin(){

        log("doLogin","profile:0");

        if (Profile.getCurrentProfile() == null) {
            log("doLogin","profile:1");
            mProfileTracker = new ProfileTracker() {
                @Override
                protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                    log("doLogin", "profile:3,"+currentProfile.getFirstName());
                    loginCallback(currentProfile);
                    // Stopping after the first callback keeps later profile changes from sending
                    // another login message.
                    mProfileTracker.stopTracking();
                }
            };
            mProfileTracker.startTracking();
        }
        else {
            log("doLogin","profile:2");
            Profile profile = Profile.getCurrentProfile();
            loginCallback(profile);
        }

    }



    //接口实现
    @Override
    protected void OnLoginHandlerByType(String type) {
        // Dispatches by login type. Facebook first reuses an existing login and opens the
        // permission prompt only when none is usable, Google goes to GoogleBridge, and any other
        // type reports -2.
        log("OnLoginHandlerByType","type:"+type);
        loginType = type;
        if(type.equals(StarSDKLoginType.LoginType_Facebook)){
            // A valid, unexpired token goes straight to doLogin. An expired token, a failure or an
            // error all fall back to an interactive public_profile login, whose result arrives
            // through the LoginManager callback that the activity registers, and that callback
            // then calls doLogin.
            LoginManager.getInstance().retrieveLoginStatus(currentActivity, new LoginStatusCallback() {
                @Override
                public void onCompleted(AccessToken accessToken) {
                    if(accessToken!=null && !accessToken.isExpired()){
                        doLogin();
                    }else{
                        log("OnLoginHandlerByType","facebook - onCompleted");
                        LoginManager.getInstance().logInWithReadPermissions(currentActivity, Arrays.asList("public_profile"));

                    }
                }
                @Override
                public void onFailure() {
                    log("OnLoginHandlerByType","facebook - onFailure");
                    LoginManager.getInstance().logInWithReadPermissions(currentActivity, Arrays.asList("public_profile"));

                }
                @Override
                public void onError(Exception exception) {
                    log("OnLoginHandlerByType","facebook - onError");
                    LoginManager.getInstance().logInWithReadPermissions(currentActivity, Arrays.asList("public_profile"));

                }
            });

        }else  if(type.equals(StarSDKLoginType.LoginType_Google)){
            GoogleBridge.getInstance().doLogin(currentActivity, new BaseBridge.GoogleBridge_LogincallBack() {
                @Override
                public void Logout(String msg) {
                    log("OnLoginHandlerByType","google.Logout");
                    SendLogoutMessage("0");
                }

                @Override
                public void Success(String openid, String token,String msg) {

                    log("OnLoginHandlerByType","google.Success");
                    // The Google openid and token are cached in sharedata, so later receipt posts
                    // can send this openid.
                    sharedata.SetShareData("openid",openid);
                    sharedata.SetShareData("token",token);
                    SendLoginMessage("0",openid,token,msg);
                }

                @Override
                public void Fail(String msg) {
                    log("OnLoginHandlerByType","google.Fail");
                    SendLoginMessage("-1",null,null,msg);
                }

                @Override
                public void Cancel() {
                    log("OnLoginHandlerByType","google.Cancel");
                    // Cancelling clears the inherited mCallLogin flag and calls login() again, so
                    // no failure message is sent for a cancelled Google sign-in.
                    mCallLogin = false;
                    StarSDK_google.this.login();
                }
            });
        }else{
            // -2 marks a login type that this class does not handle.
            SendLoginMessage("-2",null,null,"");
        }
    }

    @Override
    protected void OnLogoutHandler() {
        log("OnLogoutHandler");
        doLogout();
    }

    protected void doLogout(){
        // Signs out of Facebook only when it is enabled, and always signs out of Google. It then
        // clears the cached openid and token and reports logout code 0.
        log("doLogout");

        if(hasFacebook(currentActivity)){
            LoginManager.getInstance().logOut();
        }
        GoogleBridge.getInstance().doLogout();
        sharedata.SetShareData("openid",null);
        sharedata.SetShareData("token",null);
        SendLogoutMessage("0");
    }

    @Override
    protected void OnPayHandler() {
        // Starts a purchase in two asynchronous stages. GenOrder sends cporderid, fpid, price and
        // openid from payInfo and returns JSON whose ext field becomes PayInfo.sign. Only after
        // that reply is the store purchase started through the bridge, with zoneid taken from
        // payInfo.userServerId.
        log("OnPayHandler");
        GoogleBillingUtil.isDebug(true);//开启调试
        isPay = true;
        final JSONObject userData = new JSONObject();
        try {
            userData.put("cporderid",payInfo.cporderid);
            userData.put("fpid",payInfo.fpid);
            userData.put("price",payInfo.price);
            userData.put("openid",payInfo.openid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //生成订单
        GenOrder(new ReqTask.Delegate() {
            @Override
            public void execute(String s) {
                JSONObject jb;
                try {
                    jb = new JSONObject(s);
                    log("OnPayHandler","execute:"+jb.optString("ext"));
                    //填充商品信息
                    PayInfo pay = new PayInfo();
                    pay.cporderid = payInfo.cporderid;
                    pay.fpid = payInfo.fpid;
                    pay.price = payInfo.price;
                    pay.openid = payInfo.openid;
                    pay.zoneid = payInfo.userServerId;
                    pay.sign = jb.optString("ext");

                    bridge.doPay(currentActivity, pay, new BaseBridge.GoogleBridge_PaycallBack() {
                        @Override
                        public void Success(String purchaseData, String signature) {
                            // A store success does not finish the payment here; PaySuccessHandler
                            // first has the server check the receipt, and payDelegate then reports
                            // the result.
                            PaySuccessHandler(purchaseData, signature);
                        }

                        @Override
                        public void Fail(String msg) {
                            SendPayMessage("-1",msg);
                        }

                        @Override
                        public void Cancel() {
                            // A cancel is reported with code 0 through the separate cancel
                            // message, not as a payment failure.
                            SendPayCancelMessage("0");
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                    // An order reply that cannot be parsed ends the payment with -1 and the
                    // parser's message, and the store purchase is never started.
                    SendPayMessage("-1",e.getMessage());
                }

            }
        },userData.toString());
    }

    @Override
    protected void OnCheckOrderSuccessHandler() {
        // Maps the order check to game codes: 0 when the final purchase entry reported by the
        // bridge was still unconsumed, and -1 when it was consumed or the check failed.
        log("OnCheckOrderSuccessHandler");
        doCheckOrderSuccessHandler(new CheckOrdercallBack() {
            @Override
            public void Success(boolean ordered) {
                SendCheckOrderMessage(ordered ? "0" : "-1");
            }

            @Override
            public void Fail() {
                SendCheckOrderMessage("-1");
            }
        });
    }

    /**
     * Handles the server reply for a new purchase. Code 0 consumes the purchase with the token the
     * server returns, reports success and clears isPay. Any other code, or a reply that is not
     * JSON, reports -1 through the check-order message rather than the pay message.
     */
    private ReqTask.Delegate payDelegate = new ReqTask.Delegate() {
        @Override
        public void execute(String s) {
            log("payDelegate", "Google.payDelegate:"+s);
            try {
                JSONObject jObject = new JSONObject(s);
                if (jObject.optString("code").equals("0")) {
                    // Consuming only after the server confirms leaves a rejected purchase
                    // unconsumed, so doCheckOrderSuccessHandler can pick it up and send it again
                    // later.
                    bridge.doConsume(currentActivity, jObject.optString("token"));
                    SendPayMessage("0","pay success");
                    isPay = false;
                } else {
                    SendCheckOrderMessage("-1");
                }

            } catch (JSONException e) {
                e.printStackTrace();
                SendCheckOrderMessage("-1");
            }

        }
    };

    /**
     * Parses the store's purchaseData JSON into a GooglePayLocalData through SetJsonData, then
     * posts it to the server with the openid and zoneid cached in sharedata, and hands the reply
     * to payDelegate.
     */
    private void PaySuccessHandler(String purchaseData,String signature)
    {
        log("PaySuccessHandler");
        JSONObject json = null;
        try {
            json = new JSONObject(purchaseData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        GooglePayLocalData payData = new GooglePayLocalData();
        payData.SetJsonData(json);
        detailPayment2(sharedata.GetShareData("openid"),sharedata.GetShareData("zoneid"),payData,payDelegate);
    }

    /**
     * Runs the check on a new thread, so callers such as the activity's onResume are not blocked.
     * The callback may be null, as the activity passes it; then found purchases are still sent to
     * the server and consumed, but nothing is reported.
     */
    public void doCheckOrderSuccessHandler(final CheckOrdercallBack callback) {
        log("doCheckOrderSuccessHandler");
        new Thread(new Runnable() {
            @Override
            public void run() {
                doCheckOrderSuccessHandler_internal(callback);
            }
        }).start();
    }

    private void doCheckOrderSuccessHandler_internal(final CheckOrdercallBack callback) {
        log("doCheckOrderSuccessHandler_internal");
        bridge.doCheckOrder(currentActivity, new BaseBridge.GoogleBridge_CheckOrdercallBack() {
            @Override
            public void Success(boolean hasNotConsume, GooglePayLocalData payData,int index,int size) {
                if(hasNotConsume){
                    detailPayment2(sharedata.GetShareData("openid"), sharedata.GetShareData("zoneid"), payData, new ReqTask.Delegate() {
                        @Override
                        public void execute(String s) {
                            log("doCheckOrderSuccessHandler_internal", "detailPayment2:"+s);
                            JSONObject jObject = null;
                            try {
                                jObject = new JSONObject(s);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // A reply that cannot be parsed is ignored: nothing is consumed and no
                            // message is sent, so the purchase stays in place for the next check.
                            if (jObject == null) return;

                            if (jObject.optString("code").equals("0")) {
                                bridge.doConsume(currentActivity, jObject.optString("token"));
                                // Unlike payDelegate, this path leaves isPay unchanged and sends
                                // nothing when the server answers with any code other than 0.
                                SendPayMessage("0","pay success");
                            }
                        }
                    });
                }
                if(index>=size){
                    if(callback!=null){
                        callback.Success(hasNotConsume);
                    }
                }
            }

            @Override
            public void Fail() {
                if(callback!=null){
                    callback.Fail();
                }
            }
        });
    }

    /**
     * Sends openid, zoneid, the acid from StarUtils.getACId, purchaseData, signature and token as
     * a POST to the PayGoogle notify URL. The delegate receives the raw response text and must
     * parse it itself.
     */
    public void detailPayment2(String openid, String zoneid, GooglePayLocalData payData, ReqTask.Delegate delegate) {
        log("detailPayment2");

        HashMap<String, String> param = new HashMap<String, String>();
        param.put("openid", openid);
        param.put("zoneid", zoneid);
        param.put("acid", StarUtils.getACId(currentActivity));
        param.put("purchaseData", payData.purchaseData);
        param.put("signature", payData.signature);
        param.put("token",payData.token);
        ReqTask reqTask = new ReqTask(delegate, param, getNotifyURL("PayGoogle"),"POST");
        reqTask.execute();
    }



    /**
     * Handles extra game commands after the base class has run. bindAccount runs the Google login
     * and reports through the SendLoginMessage overload, passing true as its last argument.
     * shareToFacebook shares either a web link or a local image file.
     */
    @Override
    protected void OnExcuteOtherHandler(final String type, String jsonVal) {
        log("OnExcuteOtherHandler","type:"+type+",jsonValue"+jsonVal);
        super.OnExcuteOtherHandler(type, jsonVal);

        JSONObject json = null;
        try {
            // json stays null for an empty payload, so shareToFacebook needs a payload that
            // carries a url field.
            if(!TextUtils.isEmpty(jsonVal)){
                json = new JSONObject(jsonVal);
            }
            if(type.equals("bindAccount")){
                GoogleBridge.getInstance().doLogin(currentActivity, new BaseBridge.GoogleBridge_LogincallBack() {
                    @Override
                    public void Logout(String msg) {
                        SendLogoutMessage("0");
                    }

                    // Cancelling a bind sends no message at all.
                    @Override
                    public void Cancel() {

                    }

                    @Override
                    public void Success(String openid, String token,String msg) {
                        sharedata.SetShareData("openid",openid);
                        SendLoginMessage("0",openid,token,msg,true);
                    }

                    @Override
                    public void Fail(String msg) {
                        SendLoginMessage("-1",null,null,msg,true);
                    }
                });
            }else if(type.equals("shareToFacebook")){

                String file =  json.optString("url");
                log("OnExcuteOtherHandler","shareToFacebook url:"+file);
                if(file.startsWith("https://") || file.startsWith("http://")){
                    // The link dialog appears only when ShareDialog reports it can show link
                    // content; otherwise nothing is shown and no message is sent.
                    boolean can = ShareDialog.canShow(ShareLinkContent.class);
                    if(can){
                        ShareLinkContent content = new ShareLinkContent.Builder()
                                .setContentUrl(Uri.parse(file))
                                .build();
                        fbShareDialog.show(content);
                    }
                }else{
                    // try-with-resources closes the stream after decoding; a missing or unreadable
                    // file is only logged.
                    try (FileInputStream in = new FileInputStream(file)) {
                        Bitmap bm = BitmapFactory.decodeStream(in);
                        SharePhoto photo = new SharePhoto.Builder()
                                .setBitmap(bm)
                                .build();
                        SharePhotoContent content = new SharePhotoContent.Builder().addPhoto(photo).build();
                        fbShareDialog.show(content);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }



            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public String SdkPayVersion() {
        // Fixed version string returned to the shared SDK.
        return "v3";
    }

    @Override
    protected void OnSubmitExtendDataHandler() {
        // Caches the openid and zoneid from extendInfo; later receipt posts from both the pay path
        // and the order check send these values.
        log("OnSubmitExtendDataHandler");
        String type = extendInfo.type;
        sharedata.SetShareData("openid",extendInfo.openid);
        sharedata.SetShareData("zoneid",extendInfo.userServerId);

    }

    @Override
    protected void OnGetSkuDetailsHandler(String[] productIds) {
        // Copies the id array into a list for the bridge. On success it forwards the bridge's JSON
        // product list; on failure it sends -1 with no list.
        log("OnGetSkuDetailsHandler");
        final ArrayList<String> productIdLst = new ArrayList<>();
        productIdLst.addAll(Arrays.asList(productIds));
        bridge.doGetSku(currentActivity, productIdLst, new BaseBridge.GoogleBridge_GetSkucallBack() {
            @Override
            public void Success(List<JSONObject> productInfo) {
                SendSkuDetailsMessage("0",productInfo);
            }

            @Override
            public void Fail(String msg) {
                SendSkuDetailsMessage("-1",null);
            }
        });
    }



    /**
     * Every log tag starts with StarSDK_google., so the output can be filtered by class.
     */
    private void log(String method){
        Func.log("StarSDK_google."+method);
    }
    private void log(String method,String msg){
        Func.log("StarSDK_google."+method,msg);
    }

    /**
     * Result of an order check; Success carries whether the last purchase entry checked was still
     * unconsumed.
     */
    public interface CheckOrdercallBack {
        public void Success(boolean hasNotConsume);

        public void Fail();
    }
}

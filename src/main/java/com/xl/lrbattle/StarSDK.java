/*
 * Base bridge between a Unity game and a channel SDK, created by getInstance as the subclass named
 * by the Star_PlatformType metadata. Most Unity-facing calls log, parse any JSON payload into
 * shared info objects, and post an overridable On...Handler onto the UI thread; pay, SKU and
 * extend-data calls are dropped before init. Results go back through UnitySendMessage to
 * ObserverGameObject, only when currentActivity is a UnityPlayerActivity. A successful
 * SendInitMessage sets mIsInit and replays a login asked for earlier, and InitSuccess sends the
 * init callback and runs the awake listeners. The default handlers work with no channel SDK;
 * login, for example, answers LOGIN_WITHOUT_SDK.
 */
package com.xl.lrbattle;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import com.ixvinia.advertising.TrxqAdvertising;
import com.ixvinia.analytics.TrxqAnalytics;
import com.unity3d.player.UnityPlayer;
import com.xl.activity.UnityPlayerActivity;
import com.xl.data.StarExtendDataInfo;
import com.xl.data.StarPayInfo;
import com.xl.data.StarSDKLoginType;
import com.xl.module.retClient.BindInfoVo;
import com.xl.module.retClient.model.Api4Client;
import com.xl.module.retClient.model.CodeStar;
import com.xl.module.retClient.model.msg.CanLogoutMsg;
import com.xl.module.retClient.sendMsg.ISendMsgVo;
import com.xl.module.retClient.sendMsg.SendMsgVo;
import com.xl.utils.Func;
import com.xl.utils.FuncData;
import com.xl.utils.GameInterFace;
import com.xl.utils.ReqTask;
import com.xl.utils.StarUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StarSDK implements ISDK {
    /**
     * Default host; init replaces it with the Star_IP metadata and derives NotifyURL and SDKURL
     * from it. These fields are static, so every instance shares them.
     */
    public static String IP = "203.0.113.10";
    public static String NotifyURL;
    public static String SDKURL;
    public static String GameName = "";
    public static String ObserverGameObject = "DragonStarSDK";
    /**
     * Status strings sent to Unity in the code field; only OK marks init done, a login active or a
     * logout complete.
     */
    public static final String OK = "0";
    public static final String FAIL = "-1";
    public static final String LOGIN_WITHOUT_SDK = "-2";
    public static final String CANCEL = "-3";
    public static final String LOGIN_DIALOG = "-4";
    /**
     * Most methods call runOnUiThread or metadata lookups on this activity directly, so it has to
     * be set before getInstance and before any call from Unity.
     */
    public static Activity currentActivity;
    private static StarSDK _instance = null;

    /**
     * 按 Star_PlatformType 元数据反射创建对应渠道的实现
     */
    public static StarSDK getInstance() {
        // The class name comes from metadata: type X loads com.xl.lrbattle.X.StarSDK_X, which
        // needs a public no-argument constructor and must extend StarSDK. On a reflection error
        // the trace is printed, null is returned, and the next call tries again.
        if (_instance == null) {
            String type = StarUtils.getObjectFromApplicationMetaData(currentActivity, "Star_PlatformType").toString();
            try {
                _instance = (StarSDK) Class.forName("com.xl.lrbattle." + type + ".StarSDK_" + type).newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }


        return _instance;
    }

    /**
     * mIsInit is set by SendInitMessage on OK, mIsLogin follows the last login or logout result,
     * and mCallLogin marks a login that was asked for but not yet answered.
     */
    protected boolean mIsInit = false;
    protected boolean mIsLogin = false;
    protected boolean mCallLogin = false;

    public boolean isInit() {
        return mIsInit;
    }

    public boolean isLogin() {
        return mIsLogin;
    }

    public boolean CallLogin() {
        return mCallLogin;
    }

    //region "Awake
    public static interface AwakeListener {
        void run();
    }

    /**
     * Run in insertion order by InitSuccess; a listener added after InitSuccess has run is not
     * called until InitSuccess runs again.
     */
    protected List<AwakeListener> mAwakeListeners = new ArrayList<>();
    protected boolean mAwake = false;

    public void addAwakeListener(AwakeListener listener) {
        mAwakeListeners.add(listener);
    }

    public void removeAwakeListener(AwakeListener listener) {
        // Removal is by identity and only of the first match; breaking right after remove keeps
        // the for-each iterator from touching the changed list, which would throw
        // ConcurrentModificationException.
        for (AwakeListener l : mAwakeListeners) {
            if (l == listener) {
                mAwakeListeners.remove(l);
                break;
            }
        }
    }

    /**
     * 唤醒
     */
    public boolean awake() {
        // Becomes true in InitSuccess, and nothing in this class sets it back.
        return mAwake;
    }

    //endregion

    //region "Interface for Unity"
    public StarPayInfo payInfo = new StarPayInfo();
    /**
     * Both objects are filled from JSON by pay and submitExtendData and read by the handlers;
     * analytics also gets the last stored payInfo with every extend-data submission.
     */
    public StarExtendDataInfo extendInfo = new StarExtendDataInfo();
    /**
     * Last type passed to login; a successful login message echoes it back as logintype.
     */
    protected String logintype = "";

    @Override
    public final void init(final String info) {
        log("init", info);
        try {
            // If the payload is not valid JSON, every setting below, the URLs included, is
            // skipped, but the UI-thread step still runs.
            JSONObject obj = new JSONObject(info);

            Context context = currentActivity.getApplicationContext();
            this.IP = StarUtils.getMeta(context, "Star_IP");
            this.NotifyURL = "https://" + this.IP + "/auth/sdk/";
            this.SDKURL = "https://" + this.IP + "/auth/amfphp/Services/Star.php";
            // optString gives an empty string when the key is missing, which replaces the default
            // observer name.
            this.ObserverGameObject = obj.optString("ObserverGameObject");
            this.GameName = StarUtils.getGameName(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // OnInitHandler runs only until init succeeds, while endInit, and so InitSuccess,
                // runs on every call, re-sending the init callback and re-running the awake
                // listeners.
                if (!mIsInit)
                    OnInitHandler();

                endInit();
            }
        });
    }

    /**
     * Override point between init handling and InitSuccess; an override that does not call super
     * sends no init callback and wakes no listeners.
     */
    protected void endInit() {
        InitSuccess();
    }

    @Override
    public final void login() {
        log("login");
        login(StarSDKLoginType.LoginType_None);
    }

    @Override
    public final void login(final String type) {
        log("login", type);
        // Type and flag are stored before the init check, so a login that arrives early is
        // replayed by SendInitMessage once init reports OK.
        logintype = type;
        mCallLogin = true;

        if (!mIsInit) return;
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OnLoginHandlerByType(type);
            }
        });
    }

    @Override
    public final void logout() {
        log("logout");
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OnLogoutHandler();
            }
        });
    }

    @Override
    public final void getSkuDetails(final String skuids) {
        log("getSkuDetails", skuids);

        // Calls before init are dropped, not queued; inside, "a,b" becomes {"a", "b"} for the
        // handler.
        if (!mIsInit) return;

        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OnGetSkuDetailsHandler(skuids.split(","));
            }
        });
    }

    @Override
    public final void pay(String dataStr) {
        log("pay", dataStr);

        if (!mIsInit) return;

        // payInfo is not cleared here, so if parsing fails OnPayHandler still runs with whatever
        // payInfo already holds.
        try {
            this.payInfo.SetData(new JSONObject(dataStr));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OnPayHandler();
            }
        });
    }

    @Override
    public final void showFloatView() {
        log("showFloatView");
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OnShowFloatViewHandler();
            }
        });
    }

    @Override
    public final void hideFloatView() {
        log("hideFloatView");
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OnHideFloatViewHandler();
            }
        });
    }

    @Override
    public final void submitExtendData(String dataStr) {
        log("submitExtendData", dataStr);
        // Dropped before init; a malformed payload is only printed, and the submission below still
        // goes out with whatever extendInfo holds.
        if (!mIsInit) return;
        try {
            this.extendInfo.SetData(new JSONObject(dataStr));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Advertising and analytics receive the data before the channel handler sees it.
                TrxqAdvertising.SubmitExtendData(extendInfo);
                TrxqAnalytics.SubmitExtendData(extendInfo, payInfo);

                OnSubmitExtendDataHandler();
            }
        });

    }

    @Override
    public final void showExitDialog() {
        log("showExitDialog");
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OnShowExitDialogHandler();
            }
        });
    }

    /**
     * Unlike pay, this method and excuteOther skip the init check.
     */
    public final void checkOrderSuccess() {
        log("checkOrderSuccess");
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OnCheckOrderSuccessHandler();
            }
        });
    }

    public final void excuteOther(final String method, final String jsonValue) {
        log("excuteOther", method + "," + jsonValue);
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OnExcuteOtherHandler(method, jsonValue);
            }
        });

    }

    /**
     * 按接口返回对应数据，渠道可覆盖此方法
     */
    public SendMsgVo excuteDataGet(Api4Client api, String data) {
        // Runs on the caller's thread and answers at once, except for BindConnect, which posts
        // bindConnect to the UI thread and returns null. Any API not listed also returns null.
        switch (api) {
            case CanLogout:
                return canLogout();
            case BindInfo:
                BindInfoVo info = bindInfo();
                SendMsgVo vo = new SendMsgVo();
                vo.setApi(api);
                vo.setCode(CodeStar.Success);
                // With the default bindInfo returning null, the reply is Success with no msg.
                if (info != null) vo.setMsg(new JSONObject(info.toMap()).toString());
                return vo;
            case BindConnect:
                // answered later on "StarSDKCallBacks" (BindConnectVo)
                currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        bindConnect(data);
                    }
                });
                break;
            default:
                break;
        }
        return null;
    }

    /**
     * Unlike the Unity calls above, this runs synchronously on the caller's thread and returns the
     * handler's string directly.
     */
    public final String getSDKData(String key, String bundle) {
        log("getSDKData", key + "," + bundle);

        return OnGetSDKDataHandler(key, bundle);
    }

    public final String getChannelId() {
        String rtn = OnGetChannelIdHandler();
        log("getChannelId", rtn);
        return rtn;
    }

    public final String getSubChannelId() {
        String rtn = OnGetSubChannelIdHandler();
        log("getSubChannelId", rtn);
        return rtn;
    }

    public SendMsgVo canLogout() {
        log("canLogout");
        SendMsgVo vo = new SendMsgVo();
        vo.setApi(Api4Client.CanLogout);
        vo.setCode(CodeStar.Success);
        CanLogoutMsg msg = new CanLogoutMsg();
        Object obj = StarUtils.getObjectFromApplicationMetaData(currentActivity, "Star_CanLogout");

        // Only metadata whose text is exactly "0" gives open 0; a missing entry or any other
        // value, such as "1" or "false", gives 1.
        msg.setOpen(obj != null && obj.toString().equals("0") ? 0 : 1);
        try {
            // If serialising fails, the reply still goes back as Success, just without msg.
            vo.setMsg(FuncData.beanTojson(msg));
        } catch (Exception e) {
            log("canLogout err");
            e.printStackTrace();
        }
        return vo;
    }


    //endregion

    //region "Abstract Method"

    protected void OnInitHandler() {
        SendInitMessage(OK);
    }

    protected boolean OnIsLoginHandler() {
        return mIsLogin;
    }

    /**
     * Default for builds with no channel SDK: reports LOGIN_WITHOUT_SDK with an empty uid and
     * session, which also clears mCallLogin and mIsLogin.
     */
    protected void OnLoginHandlerByType(String baseType) {
        SendLoginMessage(LOGIN_WITHOUT_SDK, "", "", "");
    }

    protected void OnLogoutHandler() {
        SendLogoutMessage(OK);
    }

    /**
     * Default reply is OK with no details; SendSkuDetailsMessage shows how null is encoded.
     */
    protected void OnGetSkuDetailsHandler(String[] skuIds) {
        SendSkuDetailsMessage(OK, null);
    }

    protected void OnPayHandler() {
    }

    protected void OnShowFloatViewHandler() {
    }

    protected void OnHideFloatViewHandler() {
    }

    protected void OnSubmitExtendDataHandler() {
    }

    protected void OnShowExitDialogHandler() {
        // Clicking the button bound to this listener calls finishGame.
        StarUtils.ShowExitDialog(currentActivity, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finishGame();
            }
        });
    }

    protected void OnCheckOrderSuccessHandler(){}

    protected String OnGetSDKDataHandler(String key, String bundle) {
        return "";
    }

    protected void OnExcuteOtherHandler(String method, String jsonValue) {
        // The default forwards the call to analytics first, then advertising; a channel that
        // overrides it skips both unless it calls super.
        TrxqAnalytics.ExcuteOther(method, jsonValue);
        TrxqAdvertising.ExcuteOther(method, jsonValue);
    }

    protected String OnGetChannelIdHandler() {
        return StarUtils.getObjectFromApplicationMetaData(currentActivity, "Star_ChannelId").toString();
    }

    protected String OnGetSubChannelIdHandler() {
        return StarUtils.getObjectFromApplicationMetaData(currentActivity, "Star_SubChannelId").toString();
    }

    protected void bindConnect(String data) {
    }

    protected BindInfoVo bindInfo() {
        return null;
    }

    //endregion

    //region "Helper"

    public void GenOrder(final ReqTask.Delegate delegate, final String jo) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            // These fields go to SDKURL, which init sets, as a POST run by ReqTask with the given
            // delegate.
            params.put("api", "SDK.genOrder");
            params.put("AC_ID", StarUtils.getACId(currentActivity));
            // The extra JSON is percent-encoded, so {"a":1} becomes %7B%22a%22%3A1%7D. Every Java
            // platform must support UTF-8, so the catch below is not expected to run.
            params.put("extra", URLEncoder.encode(jo, "utf-8"));
            params.put("sdkVersion", SdkLoginVersion());
            params.put("device", "Android");

            ReqTask task = new ReqTask(delegate, params, SDKURL, "POST");
            task.execute();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    /**
     * The init message carries code OK plus acid, isShowSDKLogin, platformType, gameName and
     * sdkVersion.
     */
    public void InitSuccess() {
        try {
            log("InitSuccess");
            JSONObject obj = new JSONObject();
            obj.put("code", OK);
            obj.put("acid", StarUtils.getACId(currentActivity));
            obj.put("isShowSDKLogin", StarUtils.isShowSDKLogin(currentActivity));
            obj.put("platformType", StarUtils.getPlatformType(currentActivity));
            obj.put("gameName", GameName);
            obj.put("sdkVersion", SdkLoginVersion());

            log("InitSuccess", obj.toString());
            if (UnityPlayerActivity.class.isAssignableFrom(currentActivity.getClass()))
                UnityPlayer.UnitySendMessage(ObserverGameObject, GameInterFace.STARSDK_INIT_CALLBACK, obj.toString());
            // The awake flag and listeners are reached even when the activity is not a
            // UnityPlayerActivity; a JSON error above skips both.
            mAwake = true;
            for (AwakeListener l : mAwakeListeners) {
                l.run();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void SendInitMessage(String status) {
        // Any other status leaves mIsInit false, sends nothing to Unity and keeps a pending login
        // waiting.
        if (OK.equals(status)) {
            mIsInit = true;
            log("SendInitMessage", CallLogin() ? "true" : "false");
            if (CallLogin()) {
                // Re-enters login, which now passes the init check and posts the channel login to
                // the UI thread.
                login(logintype);
            }
        }

    }

    public void SendLoginMessage(String status, String uid, String sessionKey, String extra) {
        SendLoginMessage(status, uid, sessionKey, extra, false);
    }

    /**
     * @param isBind     代表已经登录绑定成功
     */
    public void SendLoginMessage(String status, String uid, String sessionKey, String extra, boolean isBind) {
        log("SendLoginMessage", status + " " + uid + " " + extra);
        mIsLogin = status.equals(OK);
        // Any result ends the pending login, so SendInitMessage will not replay it.
        mCallLogin = false;
        JSONObject obj = new JSONObject();
        try {
            obj.put("code", status);
            obj.put("isBind", isBind);

            if (status.equals(OK)) {
                obj.put("uid", uid);
                obj.put("sessionkey", sessionKey);
                obj.put("logintype", logintype);
            } else {
                if (extra != null)
                    obj.put("msg", extra);
            }


            if (UnityPlayerActivity.class.isAssignableFrom(currentActivity.getClass()))
                UnityPlayer.UnitySendMessage(ObserverGameObject, GameInterFace.STARSDK_LOGIN_CALLBACK, obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void SendLogoutMessage(String status) {
        log("SendLogoutMessage", status);

        // A failed logout keeps the current login state.
        if (status.equals(OK))
            mIsLogin = false;

        try {
            JSONObject obj = new JSONObject();
            obj.put("code", status);

            if (UnityPlayerActivity.class.isAssignableFrom(currentActivity.getClass()))
                UnityPlayer.UnitySendMessage(ObserverGameObject, GameInterFace.STARSDK_LOGOUT_CALLBACK, obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 切换账号回调
     */
    public void SendAccountSwitch(String status) {
        // The callback name here is a literal rather than a GameInterFace constant, msg is always
        // empty, and login state is left unchanged.
        log("SendAccountSwitch", status);
        try {
            JSONObject obj = new JSONObject();
            obj.put("code", status);
            obj.put("msg", "");

            if (UnityPlayerActivity.class.isAssignableFrom(currentActivity.getClass()))
                UnityPlayer.UnitySendMessage(ObserverGameObject, "StarSDKAccountSwitchCallBack", obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void SendSkuDetailsMessage(String status, List<JSONObject> details) {
        log("SendSkuDetailsMessage", details != null ? details.toString() : "null");
        try {
            JSONObject obj = new JSONObject();
            obj.put("code", status);
            // JSONObject.put with a null value removes the key, so a null list with OK sends just
            // {"code":"0"}.
            obj.put("details", details != null ? new JSONArray(details) : null);

            if (UnityPlayerActivity.class.isAssignableFrom(currentActivity.getClass()))
                UnityPlayer.UnitySendMessage(ObserverGameObject, GameInterFace.STARSDK_SKUDETAILS_CALLBACK, obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public void SendPayMessage(String status, String msg) {
        log("SendPayMessage", status + "," + msg);
        try {
            JSONObject obj = new JSONObject();
            obj.put("code", status);

            // msg is left out of the JSON when it is null.
            if (msg != null) obj.put("msg", msg);

            if (UnityPlayerActivity.class.isAssignableFrom(currentActivity.getClass()))
                UnityPlayer.UnitySendMessage(ObserverGameObject, GameInterFace.STARSDK_PAY_CALLBACK, obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void SendPayCancelMessage(String status) {
        log("SendPayCancelMessage", status);
        try {
            JSONObject obj = new JSONObject();
            obj.put("code", status);

            if (UnityPlayerActivity.class.isAssignableFrom(currentActivity.getClass()))
                UnityPlayer.UnitySendMessage(ObserverGameObject, GameInterFace.STARSDK_PAYCANCEL_CALLBACK, obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void SendDoExitMessage() {
        log("SendDoExitMessage");
        // The exit callback carries an empty string rather than JSON.
        if (UnityPlayerActivity.class.isAssignableFrom(currentActivity.getClass()))
            UnityPlayer.UnitySendMessage(ObserverGameObject, GameInterFace.STARSDK_DOEXIT_CALLBACK, "");
    }

    public void SendCheckOrderMessage(String status) {
        SendCheckOrderMessage(status, null);
    }
    public void SendCheckOrderMessage(String status, String msg) {
        log("SendCheckOrderMessage", "code:"+status+",msg:"+msg);
        try {
            JSONObject obj = new JSONObject();
            obj.put("code", status);

            if (msg != null) obj.put("msg", msg);

            if (UnityPlayerActivity.class.isAssignableFrom(currentActivity.getClass()))
                UnityPlayer.UnitySendMessage(ObserverGameObject, GameInterFace.STARSDK_CHECKORDER_CALLBACK, obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Generic path for any callback name; like the other senders, it does nothing unless the
     * activity is a UnityPlayerActivity.
     */
    public void SendMessage(String method, String value) {
        log("SendMessage", method + "," + value);
        if (UnityPlayerActivity.class.isAssignableFrom(currentActivity.getClass()))
            UnityPlayer.UnitySendMessage(ObserverGameObject, method, value);

    }


    public void SendMessage(SendMsgVo msg) {
        // Both object forms are serialised with toJobj and delivered to the StarSDKCallBacks
        // method.
        SendMessage("StarSDKCallBacks", msg.toJobj().toString());
    }

    public void SendMessage(ISendMsgVo msg) {
        SendMessage("StarSDKCallBacks", msg.toJobj().toString());
    }

    /**
     * The login version is reported in init and genOrder and the pay version in notify URLs;
     * channels may override either.
     */
    public String SdkLoginVersion() {
        return "v1";
    }

    public String SdkPayVersion() {
        return "v1";
    }

    public String getNotifyURL(String method) {
        return NotifyURL + StarUtils.getPlatformType(currentActivity) + "/" + StarUtils.getACId(currentActivity) + "/" + method + "/" + SdkPayVersion();
    }
    //endregion

    /**
     * 启动第一个登录界面
     */
    protected void firstMainUI4Login() {
    }

    /**
     * Sends a Type_Quit record to analytics with no pay info, then after one second finishes the
     * activity and exits the process. The no-argument Handler binds to the calling thread's
     * Looper, so this must run on a Looper thread, as it does from the exit dialog.
     */
    public void finishGame() {
        StarExtendDataInfo info = new StarExtendDataInfo();
        info.type = "Type_Quit";
        TrxqAnalytics.SubmitExtendData(info, null);

        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (currentActivity != null) {
                    currentActivity.finish();
                }
                System.exit(0);
            }
        }, 1000);
    }

    //region "PRIVATE"
    private void log(String api) {
        // Every log entry is tagged with the StarSDK. prefix and the API name.
        Func.log("StarSDK." + api);
    }

    private void log(String api, String detail) {
        Func.log("StarSDK." + api, detail);
    }
    //endregion
}

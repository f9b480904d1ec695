/*
 * Bridges the shared StarSDK flow to YYBBridge: login, logout and pay requests go to YYBBridge,
 * and its callbacks become Send*Message results for the game. A successful login stores the openid
 * and a small JSON of platform code and access token. Both login success and pay success then call
 * detailPayment2, which asks the game server's PayTencent notify URL to settle the order. openid
 * is shared between the login callback and detailPayment2, so detailPayment2 relies on a login
 * having set it first.
 */
package com.xl.lrbattle.tencent;

import android.util.Log;
import android.widget.Toast;

import com.tencent.YYBBridge;
import com.tencent.ysdk.framework.common.ePlatform;
import com.xl.lrbattle.StarSDK;
import com.xl.utils.Base64;
import com.xl.utils.ReqTask;
import com.xl.utils.ResourceManager;
import com.xl.utils.StarUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class StarSDK_tencent extends StarSDK
{
    /**
     * 保存登录返回数据
     */
    private JSONObject login_data;
    /**
     * Set only by a successful login and sent by detailPayment2 as the openid parameter, so it
     * stays null until then.
     */
    private String     openid;

    public StarSDK_tencent()
    {
        super();
    }

    @Override
    protected void OnInitHandler()
    {
        SendInitMessage("0");
    }

    @Override
    protected void OnLoginHandlerByType(String loginType)
    {
        YYBBridge.doLogin(currentActivity, new YYBBridge.YYBBridge_LogincallBack()
        {
            @Override
            public void loginSuccess(String _openid, String openkey, ePlatform platform, String userdata)
            {
                // Maps the login platform to the code sent with the login data: QQ gives "0", WX
                // gives "1", any other platform gives "2".
                String _platform = "0";
                if (platform == ePlatform.QQ)
                {
                    _platform = "0";
                }
                else if (platform == ePlatform.WX)
                {
                    _platform = "1";
                }
                else
                {
                    _platform = "2";
                }
                try
                {
                    // openkey is parsed as JSON and only its accessToken is kept; for platform WX
                    // and openkey {'accessToken':'abc'}, login_data becomes
                    // {'platform':'1','accessToken':'abc'}.
                    JSONObject json = new JSONObject(openkey);
                    login_data = new JSONObject();
                    login_data.put("platform", _platform);
                    login_data.put("accessToken", json.optString("accessToken"));
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                openid = _openid;
                // The token argument is the Base64 of login_data's JSON text bytes, so the
                // receiver must decode it before reading platform and accessToken.
                SendLoginMessage("0", _openid, Base64.encodeBytes(login_data.toString().getBytes()), userdata);
                detailPayment2();
            }

            @Override
            public void loginError(ePlatform platform, String msg)
            {
                Toast.makeText(currentActivity, msg, Toast.LENGTH_SHORT).show();
                // Error and cancel both report "-1" with no openid or token, and only the error
                // path carries the message.
                SendLoginMessage("-1", null, null, msg);
            }

            @Override
            public void loginCancel(ePlatform platform)
            {
                SendLoginMessage("-1", null, null, null);
            }

            @Override
            public void logout(ePlatform platform, String msg)
            {
                // A logout pushed by the platform clears login_data the same way as a logout the
                // game requests.
                login_data = null;
                SendLogoutMessage("0");
            }

        });
    }

    @Override
    protected void OnLogoutHandler()
    {
        YYBBridge.doLogout(currentActivity, new YYBBridge.YYBBridge_LogoutcallBack()
        {
            @Override
            public void logoutSuccess()
            {
                login_data = null;
                SendLogoutMessage("0");
            }
        });
    }

    @Override
    protected void OnPayHandler()
    {
        // The pay dialog icon is looked up by resource name, so a drawable named staritem must be
        // packaged.
        int goodsIconId = ResourceManager.getIdByName(currentActivity.getApplicationContext(), "drawable", "staritem");
        // The whole order JSON from the game is passed as text, and paySuccess does not report the
        // result itself but defers to the server check in detailPayment2.
        YYBBridge.doPay(currentActivity, payInfo.originalData.toString(), goodsIconId, new YYBBridge.YYBBridge_PaycallBack()
        {

            @Override
            public void payError(String msg)
            {
                Log.e("YYBBridge.doPay", "payError");
                SendPayMessage("-1", "支付失败");
            }

            @Override
            public void paySuccess(HashMap params, ePlatform platform, String userdata)
            {
                Log.e("YYBBridge.doPay", "paySuccess");
                detailPayment2();
            }

            @Override
            public void payCancel()
            {
                Log.e("YYBBridge.doPay", "payCancel");
                SendPayCancelMessage("0");
            }
        });
    }

    /**
     * Takes openid from this class but the token, pay token, pf and pf key from
     * YYBBridge.login_data, sends them with the ACId as a GET to the PayTencent notify URL, and
     * reports pay success only when the reply is exactly SUCCESS; any other reply sends no pay
     * message.
     */
    public void detailPayment2()
    {
        HashMap<String, String> params = new HashMap<String, String>();

        params.put("openid", this.openid);
        params.put("acid", StarUtils.getACId(currentActivity));
        params.put("openkey", YYBBridge.login_data.optString("accessToken"));
        params.put("pay_token", YYBBridge.login_data.optString("payToken"));
        params.put("pf", YYBBridge.login_data.optString("pf"));
        params.put("pfkey", YYBBridge.login_data.optString("pf_key"));

        new ReqTask(new ReqTask.Delegate() {
            @Override
            public void execute(String result) {
                Log.e("SDK", "YYBBridge.doPay-execute:" + result);
                if (result.equals("SUCCESS"))
                {
                    SendPayMessage("0", "pay success");
                }
            }
        }, params,  getNotifyURL("PayTencent"), "GET").execute();
    }

	@Override
	public String SdkPayVersion() {
		return "v2";
	}

}

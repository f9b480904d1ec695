/*
 * Connects the shared StarSDK flow to the vivo union SDK, reporting each outcome back through the
 * inherited Send*Message methods. Init registers the account callbacks and reports success at
 * once. Login goes through VivoUnionHelper. Pay turns the price into fen, builds role and order
 * beans from payInfo, signs them with VivoSign and starts payment. Role data is reported from
 * extendInfo. The handlers read the inherited currentActivity, payInfo and extendInfo, so those
 * must be set before each handler runs.
 */
package com.xl.lrbattle.vivo;

import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;
import com.xl.lrbattle.StarSDK;
import com.xl.lrbattle.vivo.bean.OrderBean;
import com.xl.lrbattle.vivo.bean.RoleInfoBean;
import com.xl.lrbattle.vivo.util.VivoUnionHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class StarSDK_vivo extends StarSDK
{
    @Override
    protected void OnInitHandler()
    {
        VivoUnionSDK.registerAccountCallback(currentActivity, new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogout(int code) {
                SendLogoutMessage("0");  //注销成功
            }

            @Override
            public void onVivoAccountLoginCancel() {
                // Cancelling calls the inherited login() again, so a closed login screen is
                // reopened rather than reported as a failure.
                login();  //登录界面关闭，再次调起登录界面
            }

            @Override
            public void onVivoAccountLogin(String userName, String openId, String authToken) {
                //登录成功回调
                SendLoginMessage("0",openId,authToken,"登录成功");
            }
        });

        // Success is sent right after the callback is registered, without waiting for any SDK
        // result.
        SendInitMessage("0");
    }

    @Override
    protected void OnLoginHandlerByType(String loginType)
    {
        VivoUnionHelper.login(currentActivity);
    }

    @Override
    protected void OnPayHandler()
    {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cporderid",payInfo.cporderid);
            jsonObject.put("productDesc",payInfo.productName);
            jsonObject.put("productName",payInfo.productName);
            jsonObject.put("amount",payInfo.price);
            jsonObject.put("notifyUrl",getNotifyURL("PayVIVO"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The price string is in yuan and vivo takes fen; rounding absorbs float error, e.g.
        // "0.29" gives 28.999999999999996 and rounds to 29. A non-numeric price throws
        // NumberFormatException here.
        long payFen = Math.round(Double.parseDouble(payInfo.price)*100);

        RoleInfoBean roleInfoBean = new RoleInfoBean(payInfo.userSpar,payInfo.userVipLv,payInfo.userLv,payInfo.userPartyName,payInfo.userId,payInfo.userName,payInfo.userServerName);

        // The product name is passed as both description and name, and the amount is the fen
        // string, e.g. "6" becomes "600".
        OrderBean orderBean = new OrderBean(payInfo.cporderid,payInfo.openid,getNotifyURL("PayVIVO"),String.valueOf(payFen),payInfo.productName,payInfo.productName,roleInfoBean);

        // The signature and the pay info are built from the same bean, so the signed fields match
        // the fields sent.
        String sign = VivoSign.getSignature(orderBean);
        VivoPayInfo vivoPayInfo = VivoSign.createPayInfo(payInfo.openid,orderBean,sign);

        VivoUnionHelper.payV2(currentActivity, vivoPayInfo, new VivoPayCallback() {
            @Override
            public void onVivoPayResult(int code, OrderResultInfo orderResultInfo) {
                // A code of 0 is reported as success and the transaction is marked complete. A
                // code of -1 is a cancel. A code of -100 triggers a missed-order query for this
                // openid. Any other code is reported as a failure with an empty message.
                if (code == 0) {
                    SendPayMessage("0","支付成功");
                    VivoUnionHelper.reportOrderComplete(orderResultInfo.getTransNo());
                } else if (code == -1) {
                    SendPayCancelMessage("0");// 取消支付
                } else if (code == -100) {
                    // 需查询订单结果
                    queryOrder(payInfo.openid);
                } else {
                    SendPayMessage("-1","");
                }
            }
        });

    }

    @Override
    protected void OnSubmitExtendDataHandler()
    {
        VivoRoleInfo vivoRoleInfo = new VivoRoleInfo(extendInfo.userId,extendInfo.userLv,extendInfo.userName,extendInfo.userServerId,extendInfo.userServerName);
        VivoUnionSDK.reportRoleInfo(vivoRoleInfo);
    }

    /**
     * The userId must be the openid given as extUid in createPayInfo.
     */
    private void queryOrder(String userId) {
        /**userId 与创建 PayInfo 时传递的 userId 一致*/
        VivoUnionHelper.queryMissOrderResult(userId);
    }

}

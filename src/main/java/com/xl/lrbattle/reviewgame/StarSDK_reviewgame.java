/*
 * Handles review-build login, logout and a two-step payment. OnPayHandler first asks the
 * anti-addiction SDK to check the amount. The activity's limit-pay callback then calls doPay on
 * success, which sends the real order to the sandbox platform.
 */
package com.xl.lrbattle.reviewgame;

import com.melvovo.antiaddiction.FYAntiAddiction;
import com.melvovo.antiaddiction.model.FYANLimitPayInfo;
import com.melvovo.sandbox.platform.FYSandboxPlatform;
import com.melvovo.sandbox.platform.bean.FYSPPayInfo;
import com.xl.lrbattle.StarSDK;

public class StarSDK_reviewgame extends StarSDK{
    @Override
    protected void OnLoginHandlerByType(String loginType) {
        FYSandboxPlatform.getInstance().login();
    }

    @Override
    protected void OnLogoutHandler() {
        FYSandboxPlatform.getInstance().logout();
    }

    @Override
    protected void OnPayHandler() {
        // price must be integer text, and it is multiplied by 100, so "6" becomes 600. A decimal
        // like "6.5" throws here.
        int amount = Integer.parseInt(payInfo.price) * 100;
        FYANLimitPayInfo info = new FYANLimitPayInfo();
        info.setPlayerId(payInfo.userId);
        info.setServerId(payInfo.userServerId);
        info.setOpenId(payInfo.openid);
        info.setAmount(String.valueOf(amount));
        // The game's order id rides along as the extra field of the limit check.
        info.setExtra(payInfo.cporderid);
        FYAntiAddiction.getInstance().limitPay(info);
    }

    /**
     * Public because UnityPlayerActivity calls it after the limit check passes; payInfo must still
     * hold the same order then.
     */
    public void doPay(){
        final int price = Integer.parseInt(payInfo.price);
        // Same ×100 conversion as OnPayHandler, so the checked amount and the paid amount agree.
        final int amount = price * 100;
        final FYSPPayInfo info = new FYSPPayInfo();
        info.setOrderId(payInfo.cporderid);
        // Notify URL comes from getNotifyURL with the "PayReviewGame" key.
        info.setNotifyUrl(getNotifyURL("PayReviewGame"));
        info.setPayAmount(String.valueOf(amount));
        info.setProductId(payInfo.fpid);
        info.setProductName(payInfo.productName);
        FYSandboxPlatform.getInstance().pay(info);
    }

}

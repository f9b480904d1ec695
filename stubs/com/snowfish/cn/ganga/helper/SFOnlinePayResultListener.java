/* Stand-in for the snowfish (易接) online SDK, a sign-in and billing service that can't be had here. */
package com.snowfish.cn.ganga.helper;

/** Billing answers: the order number, then success; or the failure. */
public interface SFOnlinePayResultListener {
    void onSuccess(String msg);

    void onOderNo(String orderNo);

    void onFailed(String msg);
}

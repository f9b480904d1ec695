/*
 * Stand-in for the rebate-agent (Lingliu) SDK's result callback: init, sign-in, pay and query
 * results, each with a string state ("0" is success).
 */
package com.rebate.agent.aidl;

public interface SdkCallBack {
    void initback(String msg);

    void loginback(String uid, String cuid, String state, String extend);

    void payback(String msg, String state, String money, String orderNo, String outOrderNo, String extend);

    void queryback(String msg, String state, String user, String extend);
}

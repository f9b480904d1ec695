/* Stand-in for StarPay's sign-in listener (see com.stardragon.mobile.pay.StarPay). */
package com.stardragon.mobile.pay.listener;

public interface ILoginListener {
    void onLoginCancel();

    void onLoginSuccess(String id, String token, String username);

    void onLoginFail(String msg);
}

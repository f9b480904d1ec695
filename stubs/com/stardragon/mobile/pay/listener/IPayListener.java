/* Stand-in for StarPay's pay listener (see com.stardragon.mobile.pay.StarPay). */
package com.stardragon.mobile.pay.listener;

public interface IPayListener {
    void onPayCancel();

    void onPaySuccess(String info);

    void onPayFail(String msg);
}

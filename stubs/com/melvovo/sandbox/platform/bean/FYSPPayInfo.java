/* Stand-in for the FY sandbox platform SDK's pay request (the publisher's sign-in and pay service). */
package com.melvovo.sandbox.platform.bean;

public class FYSPPayInfo {
    public String orderId;
    public String notifyUrl;
    /** In fen (hundredths of a yuan). */
    public String payAmount;
    public String productId;
    public String productName;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }
}

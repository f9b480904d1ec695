/* Stand-in for IGAW commerce's enums (see IgawCommon): the currency and payment method the app reports. */
package com.igaworks.commerce;

public class IgawCommerce {

    public enum Currency {
        KR_KRW
    }

    public enum IgawPaymentMethod {
        MobilePayment
    }
}

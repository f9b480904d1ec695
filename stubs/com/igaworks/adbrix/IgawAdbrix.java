/* Stand-in for IGAW adbrix purchase reports (see IgawCommon): each purchase is recorded there. */
package com.igaworks.adbrix;

import android.content.Context;

import com.igaworks.IgawCommon;
import com.igaworks.commerce.IgawCommerce;
import com.igaworks.commerce.IgawCommerceProductModel;

public class IgawAdbrix {

    public static void purchase(Context context, String orderId, IgawCommerceProductModel product,
            IgawCommerce.IgawPaymentMethod method) {
        IgawCommon.record("purchase " + orderId + " " + product + " " + method);
    }
}

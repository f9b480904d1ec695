/* Stand-in for the vivo union SDK (com.vivo.unionsdk.open), sign-in and billing that can't be had here. */
package com.vivo.unionsdk.open;

/** The pay result: 0 paid, -1 the user left the payment, -100 the result is unknown, else failed. */
public interface VivoPayCallback {
    void onVivoPayResult(int code, OrderResultInfo orderResultInfo);
}

/* Stand-in for the vivo union SDK (com.vivo.unionsdk.open), sign-in and billing that can't be had here. */
package com.vivo.unionsdk.open;

/** A paid order: vivo's transaction number and the account (extUid) that paid it. */
public class OrderResultInfo {
    private final String transNo;
    final String uid;

    public OrderResultInfo(String transNo, String uid) {
        this.transNo = transNo;
        this.uid = uid;
    }

    public String getTransNo() {
        return transNo;
    }
}

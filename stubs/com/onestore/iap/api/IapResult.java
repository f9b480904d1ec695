/*
 * Stand-in for ONE store IAP's result codes (the ONE store IAP SDK is not served here).
 */
package com.onestore.iap.api;

public enum IapResult {
    RESULT_USER_CANCELED(1, "Payment was cancelled by the user"),
    RESULT_ITEM_UNAVAILABLE(4, "The product is not on sale"),
    RESULT_ITEM_NOT_OWNED(8, "The purchase is not owned"),
    RESULT_SERVICE_UNAVAILABLE(2, "The ONE store service is not connected");

    private final int code;
    private final String description;

    IapResult(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return name() + "(" + code + "): " + description;
    }
}

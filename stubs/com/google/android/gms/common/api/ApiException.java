/*
 * Stand-in for Google Play services' ApiException (Play services are not served here): a failed
 * call with its status code (4 sign-in required, 12501 sign-in cancelled).
 */
package com.google.android.gms.common.api;

public class ApiException extends Exception {

    private final int statusCode;

    public ApiException(int statusCode) {
        super(statusCode + ": " + (statusCode == 4 ? "SIGN_IN_REQUIRED" : statusCode == 12501 ? "SIGN_IN_CANCELLED" : "ERROR"));
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}

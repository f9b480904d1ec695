/* Stand-in for the FY sandbox platform SDK's login answer (the publisher's sign-in and pay service). */
package com.melvovo.sandbox.platform.bean;

public class FYSPLoginCallbackInfo {
    private final int status;
    private final String userId;
    private final String token;

    public FYSPLoginCallbackInfo(int status, String userId, String token) {
        this.status = status;
        this.userId = userId;
        this.token = token;
    }

    public int getStatus() {
        return status;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }
}

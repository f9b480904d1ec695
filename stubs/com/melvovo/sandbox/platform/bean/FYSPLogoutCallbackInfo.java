/* Stand-in for the FY sandbox platform SDK's logout answer (the publisher's sign-in and pay service). */
package com.melvovo.sandbox.platform.bean;

public class FYSPLogoutCallbackInfo {
    private final int status;

    public FYSPLogoutCallbackInfo(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}

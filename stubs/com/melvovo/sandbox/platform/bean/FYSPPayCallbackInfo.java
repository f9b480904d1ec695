/* Stand-in for the FY sandbox platform SDK's pay answer (the publisher's sign-in and pay service). */
package com.melvovo.sandbox.platform.bean;

public class FYSPPayCallbackInfo {
    private final int status;

    public FYSPPayCallbackInfo(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}

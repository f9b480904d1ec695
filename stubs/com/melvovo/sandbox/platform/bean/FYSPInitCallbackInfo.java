/* Stand-in for the FY sandbox platform SDK's init answer (the publisher's sign-in and pay service). */
package com.melvovo.sandbox.platform.bean;

public class FYSPInitCallbackInfo {
    private final int status;

    public FYSPInitCallbackInfo(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}

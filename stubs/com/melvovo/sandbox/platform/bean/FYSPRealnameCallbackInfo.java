/*
 * Stand-in for the FY sandbox platform SDK's real-name answer (the publisher's sign-in and pay
 * service): a status, and for a minor the day's play time and what is left of it, in seconds.
 */
package com.melvovo.sandbox.platform.bean;

public class FYSPRealnameCallbackInfo {
    private final int status;
    private final String totalTime;
    private final String remainTime;

    public FYSPRealnameCallbackInfo(int status, String totalTime, String remainTime) {
        this.status = status;
        this.totalTime = totalTime;
        this.remainTime = remainTime;
    }

    public int getStatus() {
        return status;
    }

    public String getTotalTime() {
        return totalTime;
    }

    public String getRemainTime() {
        return remainTime;
    }
}

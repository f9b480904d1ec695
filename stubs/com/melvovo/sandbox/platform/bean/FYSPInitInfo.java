/* Stand-in for the FY sandbox platform SDK's init request (the publisher's sign-in and pay service). */
package com.melvovo.sandbox.platform.bean;

public class FYSPInitInfo {
    /** "0" landscape, "1" portrait. */
    public String orientation;
    public String combineSDKVersion;

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public void setCombineSDKVersion(String combineSDKVersion) {
        this.combineSDKVersion = combineSDKVersion;
    }
}

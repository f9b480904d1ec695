/* Stand-in for the FY sandbox platform SDK's listener (the publisher's sign-in and pay service). */
package com.melvovo.sandbox.platform.listener;

import com.melvovo.sandbox.platform.bean.FYSPInitCallbackInfo;
import com.melvovo.sandbox.platform.bean.FYSPLoginCallbackInfo;
import com.melvovo.sandbox.platform.bean.FYSPLogoutCallbackInfo;
import com.melvovo.sandbox.platform.bean.FYSPPayCallbackInfo;
import com.melvovo.sandbox.platform.bean.FYSPRealnameCallbackInfo;

public interface FYSPPlatformListener {
    void initCallback(FYSPInitCallbackInfo info);

    void loginCallback(FYSPLoginCallbackInfo info);

    void payCallback(FYSPPayCallbackInfo info);

    void logoutCallback(FYSPLogoutCallbackInfo info);

    void realnameCallback(FYSPRealnameCallbackInfo info);
}

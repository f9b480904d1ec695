/* Stand-in for the Foyo SDK's switch-account listener (see com.foyoent.ossdk.agent.FoyoOSSDK). */
package com.foyoent.ossdk.agent.listener;

import com.foyoent.ossdk.agent.model.LoginRequest;

public interface OSSwitchAccountListener {
    void osLoginSuccess(LoginRequest request);

    void osLoginCancel();

    void osLoginFail(String msg);
}

/* Stand-in for the Foyo SDK's sign-in listener (see com.foyoent.ossdk.agent.FoyoOSSDK). */
package com.foyoent.ossdk.agent.listener;

import com.foyoent.ossdk.agent.model.LoginRequest;

public interface OSLoginListener {
    void osLoginSuccess(LoginRequest request);

    void osLoginFail(String msg);

    void osLoginCancel();
}

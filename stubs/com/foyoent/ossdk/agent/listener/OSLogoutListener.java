/* Stand-in for the Foyo SDK's sign-out listener (see com.foyoent.ossdk.agent.FoyoOSSDK). */
package com.foyoent.ossdk.agent.listener;

public interface OSLogoutListener {
    void LogoutSuccess();

    void LogoutFailed();
}

/* Stand-in for the Foyo SDK's init-status listener (see com.foyoent.ossdk.agent.FoyoOSSDK). */
package com.foyoent.ossdk.agent.listener;

public interface OSInitStatusListener {
    void callbackStatus(int status, String msg);
}

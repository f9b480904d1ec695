/* Stand-in for the Foyo SDK's permission-notice listener (see com.foyoent.ossdk.agent.FoyoOSSDK). */
package com.foyoent.ossdk.agent.listener;

public interface IPermissionInfoListener {
    void error(int code, String msg);

    void confirm();

    void cancel();
}

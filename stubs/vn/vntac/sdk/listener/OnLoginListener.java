/* Stand-in for the vntac SDK's sign-in listener (see vn.vntac.sdk.VNTacSDK). */
package vn.vntac.sdk.listener;

import vn.vntac.sdk.model.User;

public interface OnLoginListener {
    void onResponse(boolean isSuccess, String message, String tokenLogin, int timeout, User user);
}

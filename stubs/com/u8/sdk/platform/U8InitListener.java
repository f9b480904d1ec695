/* Stand-in for the U8 platform SDK (com.u8.sdk), a sign-in and billing service that can't be had here. */
package com.u8.sdk.platform;

import com.u8.sdk.verify.UToken;

/**
 * The game's listener for what the SDK reports. Codes: init 1 ok, 2 failed; login 4 ok, 5 failed;
 * pay 10 ok, 11 failed, 33 cancelled, 34 unknown.
 */
public interface U8InitListener {
    void onSwitchAccount(UToken uToken);

    void onPayResult(int code, String msg);

    void onLogout();

    void onLoginResult(int code, UToken uToken);

    void onInitResult(int code, String msg);
}

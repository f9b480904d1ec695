/* Stand-in for the vivo union SDK (com.vivo.unionsdk.open), sign-in and billing that can't be had here. */
package com.vivo.unionsdk.open;

/** The game's account listener: sign-in, the user closing the sign-in screen, signing out. */
public interface VivoAccountCallback {
    void onVivoAccountLogin(String userName, String openId, String authToken);

    void onVivoAccountLoginCancel();

    void onVivoAccountLogout(int code);
}

/* Stand-in for the snowfish (易接) online SDK, a sign-in and billing service that can't be had here. */
package com.snowfish.cn.ganga.helper;

/** Sign-in answers. */
public interface SFOnlineLoginListener {
    void onLogout(Object customParams);

    void onLoginSuccess(SFOnlineUser user, Object customParams);

    void onLoginFailed(String reason, Object customParams);
}

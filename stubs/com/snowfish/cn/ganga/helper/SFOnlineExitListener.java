/* Stand-in for the snowfish (易接) online SDK, a sign-in and billing service that can't be had here. */
package com.snowfish.cn.ganga.helper;

/** The exit answer: the channel's exit box was answered, or the channel has none. */
public interface SFOnlineExitListener {
    void onSDKExit(boolean isExit);

    void onNoExiterProvide();
}

/* Stand-in for the snowfish (易接) online SDK, a sign-in and billing service that can't be had here. */
package com.snowfish.cn.ganga.helper;

/** The init answer: status "success" or "fail". */
public interface SFOnlineInitListener {
    void onResponse(String status, String msg);
}

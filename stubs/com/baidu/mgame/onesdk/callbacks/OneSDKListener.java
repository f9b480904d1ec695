/*
 * Stand-in for Baidu OneSDK (com.baidu.mgame.onesdk, not served by any registry): the callback
 * the game implements; each result is a numeric code with a message (OneSDK lists the codes).
 */
package com.baidu.mgame.onesdk.callbacks;

public interface OneSDKListener {
    void onCallBack(int code, String msg);
}

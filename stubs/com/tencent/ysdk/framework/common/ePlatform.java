/* Stand-in for Tencent's YSDK (应用宝), a sign-in and billing service that can't be had here. */
package com.tencent.ysdk.framework.common;

/** Where the user signs in. */
public enum ePlatform {
    None, QQ, WX, Guest
}

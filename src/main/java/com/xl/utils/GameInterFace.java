/*
 * Interface fields are implicitly public static final, so each name is a compile-time constant
 * that callers copy in when they are built. Changing a value means rebuilding those callers, and
 * each value has to match the C# method's name exactly.
 */
package com.xl.utils;

/** The method names of the game's C# observer that StarSDK's answers call. */
public interface GameInterFace {
    String STARSDK_INIT_CALLBACK = "StarSDKInitCallBack";
    String STARSDK_LOGIN_CALLBACK = "StarSDKLoginCallBack";
    String STARSDK_LOGOUT_CALLBACK = "StarSDKLogoutCallBack";
    String STARSDK_SKUDETAILS_CALLBACK = "StarSDKSkuDetailsCallBack";
    String STARSDK_PAY_CALLBACK = "StarSDKPayCallBack";
    String STARSDK_PAYCANCEL_CALLBACK = "StarSDKPayCancelCallBack";
    String STARSDK_DOEXIT_CALLBACK = "StarSDKDoExitCallBack";
    String STARSDK_CHECKORDER_CALLBACK = "StarSDKCheckOrderCallBack";
    String STARSDK_SHARE_CALLBACK = "StarSDKShareCallBack";
    String STARSDK_REWARDED_STATUS_CALLBACK = "StarSDKRewardedStatusCallBack";
    String STARSDK_BIND_PHONE_CALLBACK = "StarSDKBindPhoneCallBack";
    String STARSDK_REQUEST_PERMISSION_CALLBACK = "StarSDKRequestPermissionCallBack";
}

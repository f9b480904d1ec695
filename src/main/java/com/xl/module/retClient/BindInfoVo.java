package com.xl.module.retClient;

/** The account bindings that StarSDK.bindInfo reports. */
public class BindInfoVo {
}

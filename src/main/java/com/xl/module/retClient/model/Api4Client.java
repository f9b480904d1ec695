package com.xl.module.retClient.model;

/** The data the game asks of StarSDK.excuteDataGet. */
public enum Api4Client {
    CanLogout,
    BindInfo,
    BindConnect
}

/*
 * Stand-in for the Feiyu SDKs' timer (the huawei channel's play-time check uses it): the project's
 * com.xl.utils.StarTimer is a copy of it, listener included, so it hands on to that.
 */
package com.stars.core.utils;

import com.xl.utils.StarTimer;

public class FYTimer extends StarTimer {
}

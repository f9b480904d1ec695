/*
 * Stand-in for the rebate-agent (Lingliu) channel SDK's Application of the changmeng build: the
 * SDK's own start-up is not rebuilt here, so it is a plain Application.
 */
package com.rebate.agent.sdk;

import android.app.Application;

public class MyApplication extends Application {
}

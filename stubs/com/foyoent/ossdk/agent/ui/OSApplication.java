/*
 * Stand-in for the Foyo SDK's Application (com.foyoent.ossdk, not served): the base the foyoea
 * channel's Application extends; the SDK's own start-up is done by FoyoOSSDK.init here.
 */
package com.foyoent.ossdk.agent.ui;

import android.app.Application;

public class OSApplication extends Application {
}

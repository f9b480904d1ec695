/*
 * Stand-in for the AppLovin MAX SDK (com.applovin.sdk): the configuration handed to the
 * initialisation listener (the app reads none of it).
 */
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}

/*
 * Stand-in for the AppLovin MAX SDK (com.applovin.mediation): the reward of a rewarded ad watched
 * to the end (the app reads none of it).
 */
package com.applovin.mediation;

public class MaxReward {
}

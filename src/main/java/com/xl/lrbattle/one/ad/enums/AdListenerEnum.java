/*
 * Outcomes an ad object reports to its listener.
 */
package com.xl.lrbattle.one.ad.enums;

public enum AdListenerEnum {
	AdEndSuccess, AdEndFail, AdCancel
}

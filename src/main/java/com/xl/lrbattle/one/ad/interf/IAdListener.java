/*
 * Callback that ad objects use to report outcomes; AdHandle implements it.
 */
package com.xl.lrbattle.one.ad.interf;

import com.xl.lrbattle.one.ad.enums.AdListenerEnum;

public interface IAdListener {
	public void callBack(AdListenerEnum status, String msg);
}

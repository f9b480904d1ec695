/*
 * Ad type contract: init binds unit and listener; requireShow asks to show.
 */
package com.xl.lrbattle.one.ad.type;

import android.app.Activity;

import com.xl.lrbattle.one.ad.interf.IAdListener;

public interface IAdType {

	public void init(String id, Activity activity, IAdListener listener);

	public void requireShow();
}

/*
 * Shared state and outcome reporting for ad types. _requireShow marks a pending show request, and
 * retryAttempt counts load retries against loadMax. success, cancel and fail clear the request and
 * notify the listener.
 */
package com.xl.lrbattle.one.ad.type;

import android.app.Activity;

import com.xl.lrbattle.one.ad.enums.AdListenerEnum;
import com.xl.lrbattle.one.ad.interf.IAdListener;

public class AdTypeBase implements IAdType {
	protected boolean _requireShow;
	protected int retryAttempt;
	/**
	 * With loadMax 2, the third load failure in a row gives up.
	 */
	protected int loadMax = 2;
	private IAdListener listener;

	public void init(String id, Activity activity, IAdListener listener) {
		setListener(listener);
	}

	protected void showAd() {

	}

	protected void reset() {
		this._requireShow = true;
		this.retryAttempt = 0;
	}

	@Override
	public void requireShow() {
		this.reset();

	}

	protected void success() {
		this._requireShow = false;
		this.getListener().callBack(AdListenerEnum.AdEndSuccess, null);
	}

	protected void cancel() {
		this._requireShow = false;
		this.getListener().callBack(AdListenerEnum.AdCancel, null);

	}

	/**
	 * Reports only while a show is pending, so load failures with no one waiting stay silent.
	 */
	protected void fail() {
		if (this._requireShow) {
			this._requireShow = false;
			this.getListener().callBack(AdListenerEnum.AdEndFail, null);

		}
	}

	public IAdListener getListener() {
		return listener;
	}

	public void setListener(IAdListener listener) {
		this.listener = listener;
	}

}

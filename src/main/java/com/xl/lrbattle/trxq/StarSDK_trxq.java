/*
 * Pay-only channel that posts the order id and price to the game server's PayTrxq notify URL and
 * reports success to the game once the server answers.
 */
package com.xl.lrbattle.trxq;

import android.util.Log;

import com.xl.lrbattle.StarSDK;
import com.xl.utils.ReqTask;

import java.util.HashMap;

public class StarSDK_trxq extends StarSDK {
	
	/**
	 * One delegate instance serves every pay request.
	 */
	private ReqTask.Delegate payDelegate = new ReqTask.Delegate() {
		@Override
		public void execute(String result) {
			Log.e("SDK", "Google.payDelegate:" + result);			
			SendPayMessage("0", "充值成功");
		}
	};	

	public StarSDK_trxq() {
		super();		
	}

	@Override
	protected void OnPayHandler() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("cporderid", payInfo.cporderid);
		params.put("price", payInfo.price);
		
		new ReqTask(payDelegate, params, getNotifyURL("PayTrxq"), "POST").execute();
	}
}

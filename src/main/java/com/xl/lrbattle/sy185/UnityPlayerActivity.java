/*
 * When the activity resumes while the sy185 purchase flag is set, it sends pay result "0" with an
 * empty text and clears the flag, so each purchase yields one message.
 */
package com.xl.lrbattle.sy185;

import com.xl.lrbattle.StarSDK;

public class UnityPlayerActivity extends com.xl.activity.UnityPlayerActivity {
	
	@Override
	protected void onResume() {
		super.onResume();
		if(StarSDK_sy185.isPaying){
			 StarSDK.getInstance().SendPayMessage("0", "");
			 StarSDK_sy185.isPaying = false;
		}
	}
	
}

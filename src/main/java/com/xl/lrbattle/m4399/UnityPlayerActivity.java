/*
 * Game activity for the 4399 build: it supplies the OperateCenter instance that StarSDK_m4399
 * uses, routes the back key through the 4399 quit prompt, and clears that instance on quit or
 * destroy.
 */
package com.xl.lrbattle.m4399;

import android.os.Bundle;
import android.view.KeyEvent;

import cn.m4399.operate.OperateCenter;

import com.xl.lrbattle.StarSDK;

public class UnityPlayerActivity extends com.xl.activity.UnityPlayerActivity
{
	
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

    	super.onCreate(savedInstanceState);
    	StarSDK_m4399.mOpeCenter = OperateCenter.getInstance();
    }
    
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
       
		// Only the first back press is intercepted, and held-key repeats fall through to super.
		// Returning true consumes the key whether or not the player quits.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			StarSDK_m4399.mOpeCenter.shouldQuitGame(StarSDK.currentActivity, new OperateCenter.OnQuitGameListener() {
				@Override
				public void onQuitGame(boolean isQuit) {
					if (isQuit) {
						destroySDK();
						StarSDK.getInstance().finishGame();
					}
				}
			});
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	protected void destroySDK(){
		StarSDK_m4399.mOpeCenter =  null;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroySDK();
	}
}

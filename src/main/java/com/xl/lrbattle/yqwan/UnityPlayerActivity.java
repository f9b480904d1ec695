/*
 * Host activity that reads the meta values GD, GK, CD and gamename, creates the OutFace singleton,
 * registers callback, and forwards each lifecycle event to the matching out* method. Init, login
 * and pay results arrive in callback and are relayed as StarSDK messages. The hasExitBox flag from
 * the launch listener decides whether the back key shows this activity's own quit dialog or hands
 * off to the SDK's exit flow. The static llsdk and GK are shared with StarSDK_yqwan.
 */
package com.xl.lrbattle.yqwan;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.xl.lrbattle.StarSDK;
import com.xl.utils.StarUtils;

import fly.fish.aidl.CallBackListener;
import fly.fish.aidl.OutFace;
import fly.fish.othersdk.ExitCallBack;

public class UnityPlayerActivity extends com.xl.activity.UnityPlayerActivity {  
	public static String GD,GK, CD, gamename;
	public static OutFace llsdk;
	protected boolean hasExitBox;
	
	 @Override  
	protected void onCreate(Bundle savedInstanceState) {  
		super.onCreate(savedInstanceState);  
		
		GD = StarUtils.getMeta(this, "GD");
		GK = StarUtils.getMeta(this, "GK");
		CD = StarUtils.getMeta(this, "CD");
		gamename = StarUtils.getMeta(this, "gamename");
		
		 //在activity的onCreate方法底下初始化sdk

		llsdk =OutFace.getInstance(this);
		// This listener sends init success whatever its code is, and initback can also send it, so
		// StarSDK may get SendInitMessage("0") twice.
		llsdk.outInitLaunch(this,StarUtils.getLandscape(this), new CallBackListener(){

			@Override
			public void callback(int code, boolean hasExitBox) {
				UnityPlayerActivity.this.hasExitBox = hasExitBox;
				StarSDK.getInstance().SendInitMessage("0");
			}
		});
		// The callback field is set when the instance is created, so it is non-null by the time it
		// is registered here.
		llsdk.callBack(callback, GK);//注册接口回调

		
		llsdk.outOnCreate(this);
		
		// init runs last, after the launch listener, the callback and outOnCreate are in place.
		llsdk.init(CD,GD,GK,gamename);

	} 
	
	@Override
	protected void onStart(){
		super.onStart();
		llsdk.outOnStart(this);
	} 
	@Override
	protected void onRestart(){
		super.onRestart();
		llsdk.outRestart(this);
	}
	@Override
	protected void onResume(){
		super.onResume();
		llsdk.outOnResume(this);
	} 
	@Override
	protected void onPause(){
		super.onPause();
		llsdk.outOnPause(this);
	} 
	@Override
	protected void onStop(){
		super.onStop();
		llsdk.outOnStop(this);
	} 
	@Override
	protected void onDestroy(){
		super.onDestroy();
		llsdk.outDestroy(this);
	} 
	@Override
	protected void onNewIntent(Intent intent){
		super.onNewIntent(intent);
		llsdk.outNewIntent(this,intent);
	} 
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		llsdk.outActivityResult(this, requestCode, resultCode, data);
	} 

	
	public OutFace.FlyFishSDK callback= new OutFace.FlyFishSDK(){

		//初始化状态回调:
		//初始化结果（code）为0，表示初始化成功，结果（code）为非0，表示初始化失败
		@Override
		public void initback(String result) {
			System.out.println("initback ----> "+result);
			
			if ("0".equals(result)) {
				StarSDK.getInstance().SendInitMessage("0");
			}else{
				System.out.println("初始化失败");
			}
		}
		//登录状态回调
		//登录结果（code）为0表示登录成功，2表示注销
		@Override
		public void loginback(String UserId, String SessionId, String code,String strext) {
			System.out.println("loginback ----> "+UserId+" = "+SessionId+" = "+code+" = "+strext);
			
			// Code "0" passes SessionId and UserId to StarSDK, code "2" reports a logout, and any
			// other code is only logged.
			if ("0".equals(code)) {
				StarSDK.getInstance().SendLoginMessage("0", SessionId, UserId, null);
			}else if("2".equals(code)){
				StarSDK.getInstance().SendLogoutMessage("0");
			}
		}
		
		//充值状态回调:
		//充值结果（code）为0，表示充值成功
		@Override
		public void payback(final String OrderNo, String code, String amount,String cpOrderId, String productId, String strext) {
			System.out.println("payback ----> "+OrderNo+" = "+code+" = "+amount+"="+cpOrderId+" = "+productId+" = "+strext);
			
			// Only code "0" is relayed. SendPayMessage is sent at once and again 1000 ms later.
			// The Handler is created inside runOnUiThread, so the delayed send also runs on the
			// main thread.
			if ("0".equals(code)) {
				runOnUiThread(new Runnable(){
					@Override
					public void run() {
						StarSDK.getInstance().SendPayMessage("0", "");
						new Handler().postDelayed(new Runnable(){
							@Override
							public void run() {
								StarSDK.getInstance().SendPayMessage("0", "");
							}
						}, 1000);
					}
				});
			}
		}

		@Override
		public void queryback(String userId, String orderId, String state,String strext) {
			// Query results are only logged.
			System.out.println("queryback ----> "+userId+" = "+orderId+" = "+state+" = "+strext);			
		}
	};
	

	//拦截返回键(用于弹出退出框)
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Reacting only when the repeat count is zero keeps a held back key from opening several
		// dialogs.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			System.out.println("onKeyDown:"+this.hasExitBox);
			// When the SDK reported no exit box of its own, this activity shows its own confirm
			// dialog and consumes the key.
			if(!this.hasExitBox){
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("提示");
				builder.setMessage("您确定退出游戏吗？");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						llsdk.outQuit(UnityPlayerActivity.this);
						StarSDK.getInstance().finishGame();
					}
				});
				
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				// The dialog can't be dismissed by touching outside it or pressing back, so the
				// user must choose one of the two buttons.
				builder.setCancelable(false);
				builder.create().show();
				return true;
			}else{
				// The SDK's exit flow decides. The game finishes only when it calls back with exit
				// true. This branch then falls through to super.onKeyDown.
				llsdk.outQuitCallBack(this, new ExitCallBack(){
					@Override
					public void callback(boolean exit) {
						if(exit){
							StarSDK.getInstance().finishGame();
						}
					}
				});
			}
		}
		return super.onKeyDown(keyCode, event);  
	}
}

/*
 * Declares native entry points implemented in the StarSDKJNI library. The static initializer loads
 * that library when the class is first initialized, so calls to these methods depend on the
 * library being present in the APK.
 */
package com.melvovo.so;

public class StarSDKJni {
	public String apkFileName;
	public native String sign(Object content, byte[] data, String method);

	public native String sign2(Object content, String nonce);
	
	public native String test(Object content, String nonce);
	
	public native String sign3(Object content, String nonce);

	public native void initAssets(Object content);

	public native String decrypt(byte[] data);

	static {
		System.loadLibrary("StarSDKJNI");
	}
}

/*
 * Channel-specific Unity activity that adds nothing to the shared base.
 */
package com.xl.lrbattle.trxq;

public class UnityPlayerActivity extends com.xl.activity.UnityPlayerActivity {	
	
}

/*
 * Channel activity that adds nothing to the shared base activity.
 */
package com.xl.lrbattle.gmbox;

public class UnityPlayerActivity extends com.xl.activity.UnityPlayerActivity {

    
}

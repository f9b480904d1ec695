/*
 * Vivo variant of the game activity. On API 23 and above it asks for READ_PHONE_STATE at launch
 * and ends the game if the permission is refused. The back key opens the vivo exit dialog, and
 * confirming it ends the game.
 */
package com.xl.lrbattle.vivo;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;

import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;
import com.xl.lrbattle.StarSDK;

public class UnityPlayerActivity extends com.xl.activity.UnityPlayerActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 有权限没有通过，需要申请
            if (this.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED){
                // Request code 0 is the one handled by case 0 in onRequestPermissionsResult.
                requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 0);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        switch (requestCode)
        {
            case 0:
            {
                // An empty grantResults array is treated as a refusal and also ends the game.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                }
                else
                {
                    StarSDK.getInstance().finishGame();
                }
                break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Checking the repeat count means a held back key opens the dialog only once.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
            //vivo退出sdk
            VivoUnionSDK.exit(UnityPlayerActivity.this, new VivoExitCallback() {
                @Override
                public void onExitCancel() {

                }
                @Override
                public void onExitConfirm() {
                    StarSDK.getInstance().finishGame();
                }
            });
        }

        // The base handler still runs for every key, including back while the dialog is open.
        return super.onKeyDown(keyCode, event);
    }
}

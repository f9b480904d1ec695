/*
 * Static helpers that act through the current Unity activity: installing an APK through a view
 * intent, vibrating, and recording the screen. Recording takes two steps. RequestRecordScreen asks
 * for capture permission under LOCAL_REQUEST_CODE, and the activity result must then be passed to
 * StartRecordScreen. StartRecordScreen starts MediaRecordService with the size, bitrate, output
 * path and permission result. ReleaseRecordScreen stops that service.
 */
package com.melvovo.starutil.func;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;
import com.melvovo.services.MediaRecordService;

import java.io.File;

public class Operation {
    /**
     * Links the capture-permission request to its result. StartRecordScreen ignores any other
     * request code.
     */
    public static final int LOCAL_REQUEST_CODE = 10012;
    
    public static void InstallApk(String apkPath){
        try
        {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.parse("file://" + apkPath),"application/vnd.android.package-archive");
            UnityPlayer.currentActivity.startActivity(intent);
        }
        catch (Exception ex)
        {
            Toast.makeText(UnityPlayer.currentActivity, "install apk failed", Toast.LENGTH_LONG).show();
        }
    }
    
    /**
     * 手机震动
     * @param milliseconds 震动的毫秒数
     */
    public static void ShakePhone(long milliseconds) {
        Vibrator vib = (Vibrator)UnityPlayer.currentActivity.getSystemService(Service.VIBRATOR_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Amplitude 10 lies near the low end of the 1 to 255 range. Before API 26, the
            // duration-only call is used at the device's default strength.
            VibrationEffect effect = VibrationEffect.createOneShot(milliseconds, 10);
            vib.vibrate(effect);
        }
        else {
            vib.vibrate(milliseconds);
        }
    }
    
    public static void RequestRecordScreen(){
        try
        {
            MediaProjectionManager manager = (MediaProjectionManager)UnityPlayer.currentActivity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            Intent   intent  = manager.createScreenCaptureIntent();
            UnityPlayer.currentActivity.startActivityForResult(intent, LOCAL_REQUEST_CODE);
        }
        catch (Exception ex)
        {
            Toast.makeText(UnityPlayer.currentActivity, "StartRecordScreen failed", Toast.LENGTH_LONG).show();
        }
    }
    
    public static void StartRecordScreen(int requestCode, int resultCode, Intent data){
        if (requestCode == LOCAL_REQUEST_CODE)
        {
            MediaProjectionManager manager = (MediaProjectionManager)UnityPlayer.currentActivity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            // The same resultCode and data are used here and are also forwarded to the service
            // below.
            MediaProjection mediaProjection = manager.getMediaProjection(resultCode, data);
            if (mediaProjection == null)
            {
                System.out.println("media projection is null");
                return;
            }
            
            // 视频文件地址
            File file = new File(UnityPlayer.currentActivity.getExternalFilesDir(null), "xx.mp4");
            // 获得录屏的大小
            int width = 1280;
            int height = 720;
            int dpi = 1;
            // The size and bitrate are fixed at 1280x720 and 6000000 bit/s (6 Mbit/s), whatever
            // the screen size.
            int bitRate = 6000000;
    
            Intent service = new Intent(UnityPlayer.currentActivity, MediaRecordService.class);
            // 初始化参数
            service.putExtra("width", width);
            service.putExtra("height", height);
            service.putExtra("dpi", dpi);
            service.putExtra("bitRate", bitRate);
            // 设置录制后的文件路径
            service.putExtra("dstPath", file.getAbsolutePath());
            // 传递权限响应数据
            service.putExtra("mp_data", data);
            service.putExtra("mp_resultCode", resultCode);
            // startForegroundService exists only from API 26 on, and the service must then call
            // startForeground; older versions start it with startService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                UnityPlayer.currentActivity.startForegroundService(service);
            } else {
                UnityPlayer.currentActivity.startService(service);
            }
        }
    }
    
    public static void ReleaseRecordScreen(){
        Intent service = new Intent(UnityPlayer.currentActivity, MediaRecordService.class);
        // stopService does nothing if the service is not running.
        UnityPlayer.currentActivity.stopService(service);
    }
}

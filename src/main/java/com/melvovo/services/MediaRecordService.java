/*
 * Records the screen into an MPEG-4 file while running as a foreground service. onStartCommand
 * reads size, bit rate, dpi, output path and the screen-capture permission result from the
 * starting intent, then posts the foreground notification. Next it turns the permission result
 * into a MediaProjection. The recorder is configured in initMediaRecorder before the virtual
 * display is created, because the display draws into the recorder's input surface. Destroying the
 * service runs release, which tears down the display, recorder and projection.
 */
package com.melvovo.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.res.Resources;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.xl.utils.StarUtils;

public class MediaRecordService extends Service {
    private MediaProjection mMediaProjection;
    private MediaRecorder mMediaRecorder;
    private VirtualDisplay mVirtualDisplay;

    private int mWidth;
    private int mHeight;
    private int mBitRate;
    private int mDpi;
    private String mDstPath;

    private static final String TAG = "MediaRecordService";
    private static final int FRAME_RATE = 30;
    private final static String NOTIFICATION_CHANNEL_ID = "123123";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Missing extras default to -1; callers have to supply real values, since these go
        // straight into the recorder and the virtual display.
        mWidth = intent.getIntExtra("width", -1);
        mHeight = intent.getIntExtra("height", -1);
        mBitRate = intent.getIntExtra("bitRate", -1);
        mDpi = intent.getIntExtra("dpi", -1);
        mDstPath = intent.getStringExtra("dstPath");
        // mp_resultCode and mp_data are the result of the screen-capture permission request,
        // passed unchanged to getMediaProjection.
        int resultCode = intent.getIntExtra("mp_resultCode", -1);
        Intent data = intent.getParcelableExtra("mp_data");
        Resources resources = getResources();
        // The notification icon is the app_icon resource, looked up as mipmap first, then as
        // drawable.
        int res = resources.getIdentifier("app_icon", "mipmap", this.getPackageName());
        if (res == 0) {
            res = resources.getIdentifier("app_icon", "drawable", this.getPackageName());
        }


        NotificationManager notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        Notification notification = new NotificationCompat.Builder(MediaRecordService.this, NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(res)
                .setContentTitle("录屏")
                .setContentText(StarUtils.getGameName(this) + "录屏中")
                .build();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //8.0以上需要特殊处理
            NotificationChannel messageChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "测试录屏", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(messageChannel);
        }
        // The channel id string doubles as the notification id: "123123" parses to 123123. The
        // service is put in the foreground before the projection is requested, because newer
        // Android versions require a running foreground service for screen capture.
        startForeground(Integer.parseInt(NOTIFICATION_CHANNEL_ID), notification);

        try {
            MediaProjectionManager mediaProjectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
            mMediaProjection = mediaProjectionManager.getMediaProjection(resultCode, data);
            // getMediaProjection gives null when the permission was refused, which leaves the
            // service in the foreground without recording.
            if(mMediaProjection != null) {
                // The recorder is prepared first because createVirtualDisplay needs its input
                // surface.
                initMediaRecorder();
                mVirtualDisplay = mMediaProjection.createVirtualDisplay(TAG + "-display", mWidth, mHeight, mDpi,
                        DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC, mMediaRecorder.getSurface(), null, null);
                Log.i(TAG, "created virtual display: " + mVirtualDisplay);

                mMediaRecorder.start();
                Log.i(TAG, "mediarecorder start");
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // Not restarted after the process dies: the projection grant cannot be had again.
        return Service.START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
        release(); // releasing video here
    }

    public void initMediaRecorder() {
        mMediaRecorder = new MediaRecorder();
        // MediaRecorder needs the source set before the output format, and the format before the
        // file, size, rate, bit rate and encoder, all before prepare.
        mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mMediaRecorder.setOutputFile(mDstPath);
        mMediaRecorder.setVideoSize(mWidth, mHeight);
        mMediaRecorder.setVideoFrameRate(FRAME_RATE);
        // mBitRate is in bits per second.
        mMediaRecorder.setVideoEncodingBitRate(mBitRate);
        mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);

        try {
            mMediaRecorder.prepare();
        } catch (Exception e) {
            // A failed prepare is only printed here, so onStartCommand still goes on to getSurface
            // and start.
            e.printStackTrace();
        }

        Log.i(TAG, "media recorder" + mBitRate + "kps");
    }

    public void release() {
        // The virtual display is released first, since it draws into the recorder's surface.
        if (mVirtualDisplay != null) {
            mVirtualDisplay.release();
            mVirtualDisplay = null;
        }

        if (mMediaRecorder != null) {
            mMediaRecorder.setOnErrorListener(null);
            mMediaProjection.stop();
            // reset returns the recorder to its idle state before release frees it.
            mMediaRecorder.reset();
            mMediaRecorder.release();
        }

        if (mMediaProjection != null) {
            mMediaProjection.stop();
            mMediaProjection = null;
        }
        Log.i(TAG, "release");
    }
}

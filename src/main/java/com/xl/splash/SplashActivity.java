/*
 * Shows a full-screen splash image chosen from the assets' splash folder to fit the screen, then
 * launches the next activity. onCreate parses each asset file name as WIDTHxHEIGHT, measures the
 * display, picks the size whose width-to-height ratio is nearest the screen's, and queues that
 * file as an asset splash. onResume plays the sequence. When it finishes, it starts an activity by
 * an action name read from this activity's meta-data and then finishes itself.
 */
package com.xl.splash;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class SplashActivity extends Activity {

    /**
     * Holds the splash added in onCreate; onResume plays it.
     */
    private XMSplashSequence sequence = new XMSplashSequence();
    private ImageView imageView;
    private RelativeLayout layout;
    /**
     * Every size parsed from the splash assets; findTypeByRate searches this list.
     */
    private ArrayList<XMType> imgType = new ArrayList<XMType>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置窗口全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //创建根布局, 设为透明
        layout = new RelativeLayout(this);
        layout.setBackgroundColor(Color.TRANSPARENT);
        layout.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);


        imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams iviewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layout.addView(imageView, iviewParams);

        // Starts empty, so a failed asset listing leaves the loop below with nothing to parse.
        String[] list = new String[0];
        try {
            list = getAssets().list("splash");
        }  catch (IOException e) {
            e.printStackTrace();
        }

        XMType fit = null;

        for ( int i=0; i<list.length; i++ ) {
            String f = list[i];
            Log.e("bbbbbbbbbb", "|" + f + "|");
            // Drops a four-character extension, e.g. "1080x1920.jpg" gives "1080x1920", which
            // splits on "x" into width 1080, height 1920 and rate 0.5625. Every name must have
            // this digits-x-digits form, or parseInt throws.
            int  end = f.length() - 4;
            if ( !f.isEmpty() ) {
                String name = f.substring( 0, end );
                String[] wh = name.split("x");

                XMType type = new XMType();
                type.width   = Integer.parseInt( wh[0]);
                type.height  = Integer.parseInt( wh[1]);
                type.rate   =  type.width / (double)type.height;

                imgType.add( type );
                // fit ends up as the last listed size unless it is replaced below.
                fit = type;
            }
        }

        Point outSize = new Point();

        Display display = getWindowManager().getDefaultDisplay();

        int	width  = 0;
        int	height = 0;

        // Falls back to the older Display getters if getSize throws.
        try {
            display.getSize(outSize);
            width = outSize.x;
            height = outSize.y;
        } catch (Exception e) {
            width  = display.getWidth();
            height = display.getHeight();
        }

        System.out.println("========H===1111111===========" + height);
        System.out.println("========W====111111111==========" + width);


        double screenRate = width / (double)height;

        // Checks for a file at this relative path; when it is absent, the nearest-ratio size
        // replaces fit.
        String url = "splash/" + width + "x" + height + ".jpg";
        File f = new File( url );
        if ( !f.exists() ) {
            fit = findTypeByRate( screenRate );
        }

        System.out.println("========H====2222222==========" + fit.height);
        System.out.println("========W=====2222222=========" + fit.width);


        //增加资源闪屏
        sequence.addSplash( new XMAssetSpash( layout,imageView,"splash/" + fit.width + "x" + fit.height + ".jpg") );


        setContentView( layout, layoutParams );
    }

    @Override
    protected void onResume() {
        super.onResume();

        //调用顺序播放的插屏
        Log.d("xm", "onresume");

        sequence.play(SplashActivity.this, new XMSplashListener() {
            @Override
            public void onFinish() {
                //执行结束，主Activity处理
                ActivityInfo ai = null;
                try {
                    // Reads this activity's own manifest meta-data; if the lookup fails, the
                    // default action is kept.
                    ai = SplashActivity.this.getPackageManager().getActivityInfo(SplashActivity.this.getComponentName(), PackageManager.GET_META_DATA);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                String actionName = "com.xl.splash.OVER";
                if (ai != null && ai.metaData != null) {
                    actionName = ai.metaData.getString("StartActivityAction", actionName);
                }


                // This is an implicit intent, so if no activity declares the action, startActivity
                // throws ActivityNotFoundException before finish runs.
                Intent intent = new Intent( actionName );  //启动的Activity配置，需要和manifest中配置的一致
                SplashActivity.this.startActivity(intent);
                SplashActivity.this.finish();
            }
        });
    }

    /**
     * Returns the first entry whose ratio equals rate exactly, or else the closest one, and keeps
     * the earlier entry on ties because the comparison is strict. E.g. a 1080x2400 screen (0.45)
     * checked against 1080x1920 (0.5625) and 1080x2340 (about 0.4615) picks 1080x2340. The list
     * must not be empty.
     */
    private XMType findTypeByRate( double rate ) {
        XMType nearest = imgType.get(0);
        for( int i=0; i<imgType.size(); i++ ) {
            XMType img = imgType.get( i );
            double rateC = img.rate;
            if( rate == img.rate ) {
                return img;
            }

            if ( Math.abs( rate - nearest.rate ) > Math.abs( rate - rateC )  ) {
                nearest = img;
            }
        }

        return nearest;
    }

}

/*
 * Runs the same size matching as SplashActivity as a reusable helper. It lists the asset folder at
 * path, parses each WIDTHxHEIGHT file name, measures the display, and returns the size whose
 * width-to-height ratio is nearest the screen's.
 */
package com.xl.splash;

import android.app.Activity;
import android.graphics.Point;
import android.view.Display;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class SplashData {

    /**
     * path is an asset folder name without a trailing slash, since it is joined with "/" below.
     */
    public static XMType  getFitXMType( Activity  activity, String path ) {

        ArrayList<XMType> imgType =new ArrayList<XMType>();

        String[] list = new String[0];
        try {
            list = activity.getAssets().list( path );
        }  catch (IOException e) {
            e.printStackTrace();
        }

        XMType fit = null;

        for ( int i=0; i<list.length; i++ ) {
            String f = list[i];
            int  end = f.length() - 4;
            if ( !f.isEmpty() ) {
                String name = f.substring( 0, end );
                String[] wh = name.split("x");

                XMType type = new XMType();
                type.width   = Integer.parseInt( wh[0]);
                type.height  = Integer.parseInt( wh[1]);
                type.rate   =  type.width / (double)type.height;

                imgType.add( type );
                fit = type;
            }
        }

        Point outSize = new Point();

        Display display = activity.getWindowManager().getDefaultDisplay();

        int	width  = 0;
        int	height = 0;

        try {
            display.getSize(outSize);
            width = outSize.x;
            height = outSize.y;
        } catch (Exception e) {

            width  = display.getWidth();
            height = display.getHeight();
        }

        double screenRate = width / (double)height;
        // E.g. path "splash" on a 1080x2400 screen gives "splash/1080x2400.jpg"; when no file
        // exists there, the nearest ratio is chosen.
        String url = path + "/" + width + "x" + height + ".jpg";

        File f = new File( url );
        if ( !f.exists() ) {
            fit = findTypeByRate( imgType, screenRate );
        }

        return fit;
    }

    /**
     * The list is passed in because the method is static. An exact ratio match returns at once;
     * otherwise the strict comparison keeps the earliest of the closest entries. The list must
     * hold at least one entry.
     */
    private static XMType findTypeByRate( ArrayList<XMType> imgType, double rate ) {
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

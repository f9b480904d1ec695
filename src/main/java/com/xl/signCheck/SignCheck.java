/*
 * Derives a request signature from traits of the installed APK and from the caller's openid and
 * time. A first key hashes the name of a bundled native library together with a key built from the
 * APK's install path. The final value hashes openid, time and that key. When the parameters ask
 * for it, the APK path and the first key are also posted to a reporting endpoint.
 */
package com.xl.signCheck;

import android.content.Context;
import android.text.TextUtils;

import com.xl.signCheck.model.SignParam;
import com.xl.utils.Func;
import com.xl.utils.FuncData;
import com.xl.utils.ReqTask;
import com.xl.utils.StarUtils;

import java.util.HashMap;

public class SignCheck {
    public static String sign4( Context context, SignParam signParam ) {

        Func.log ("SignCheck", "sign4");

        String key1 = FuncData.MD5(getSoKey( context ) +  getPathKey( context ) ).toUpperCase();

        if( signParam.getLog() == 1 ) {
            sendLog( context,   context.getApplicationInfo().sourceDir, key1 );
        }

        // The concatenation order is openid, time, key1, with no separators, and both hashes are
        // uppercased; changing either the order or the case changes every signature.
        return FuncData.MD5( signParam.getOpenid() + signParam.getTime() + key1 ).toUpperCase();
    }

    private static String getSoKey( Context context ) {
        // native library name from the base apk, otherwise from the split apks
        String soName =  StarUtils.GetFileName( context.getApplicationInfo().sourceDir, "lib/armeabi-v7a", ".so" );

        if ( TextUtils.isEmpty( soName ) ) {
            soName =  StarUtils.GetFileName( context.getApplicationInfo().sourceDir, "lib/arm64-v8a",   ".so" );
        }

        if ( TextUtils.isEmpty( soName ) ) {

            // Splits are searched in order, and the first one holding a library in either ABI
            // folder wins. If none does, whatever the last lookup returned is returned.
            for( int i=0; i<context.getApplicationInfo().splitSourceDirs.length; i++ ) {

                String path = context.getApplicationInfo().splitSourceDirs[i];

                soName =  StarUtils.GetFileName( path, "lib/armeabi-v7a",   ".so" );

                if ( TextUtils.isEmpty( soName ) ) {
                    soName =  StarUtils.GetFileName( path, "lib/arm64-v8a",   ".so" );
                }

                if ( !TextUtils.isEmpty( soName ) ) {
                    return soName;
                }
            }
        }

        return soName;
    }

    private static String  getPathKey( Context context ) {

        String key2 = "";
        String path = context.getApplicationInfo().sourceDir;
        String packName = context.getPackageName();
        //路径中com.段数量校验
        int comCount = 0;
        String[] comSp = path.split("[/]");
        for (String spk : comSp) {
            if( spk.startsWith( "com." ) ) {
                comCount++;
            }
        }

        key2 += comCount;

        // Takes the name of the directory holding the APK, cut at its first hyphen. E.g.
        // /data/app/com.example.game-1/base.apk gives comCount 1 and "com.example.game", so key2
        // is "1com.example.game".
        String thisPath = comSp[ comSp.length - 2 ];
        thisPath = thisPath.split("[-]")[0];

        key2 += thisPath;

        return key2;
    }

    public static void sendLog(Context context, String path, String key ) {

        try {
            HashMap <String, String> mapType = new HashMap<>();
            mapType.put("c",       path );
            mapType.put("version", StarUtils.getAppVersionName( context ) );
            mapType.put("sign4",   key );

            String host =  "http://" + StarUtils.getMeta( context, "Star_IP" );
            String action = "/auth/recordx/ReportSign.php";
            String subUrl = host + action;

            // The response is ignored; the call only reports.
            new ReqTask(new ReqTask.Delegate() {
                @Override
                public void execute( String userInfoStr ) {
                }
            }, mapType, subUrl, "POST").execute();

        }  catch (Exception e) {
            e.printStackTrace();
        }
    }
}

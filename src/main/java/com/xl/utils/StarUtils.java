/*
 * Static helpers for an Android app. They read application meta-data to choose the next activity
 * in a fixed launch sequence and to fetch configuration values, and they also cover version info,
 * file copying, asset checks, an exit dialog and listing zip entries. The meta-data getters go
 * through getObjectFromApplicationMetaData, which returns null on any failure.
 * GetNextActivityIntent and GoToNextActivity share the static curActivityAction, which records the
 * last step reached, so within one process the calls must follow the launch order.
 */
package com.xl.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.os.Build;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class StarUtils {
    /**
     * Holds the launch step last chosen, moving from empty to initSdk, sdkSplash and game; nothing
     * in this class resets it.
     */
    public static String curActivityAction = "";

    /**
     * Advances curActivityAction one step and maps the new step to the meta-data key that names
     * that step's activity class.
     */
    public static Intent GetNextActivityIntent(Context context) {
        String metaName = null;
        if (curActivityAction.equals("")) {
            curActivityAction = "initSdk";
            metaName = "melvovo.initSdk.MAIN";
        } else if (curActivityAction.equals("initSdk")) {
            curActivityAction = "sdkSplash";
            metaName = "melvovo.sdkSplash.MAIN";
        } else if (curActivityAction.equals("sdkSplash")) {
            curActivityAction = "game";
            metaName = "melvovo.game.MAIN";
        }

        // Once the step is game no branch matches, and null ends the sequence.
        if (metaName == null) {
            return null;
        }

        Object data = getObjectFromApplicationMetaData(context, metaName);
        // A missing or empty meta-data entry skips that step by recursing to the next one. For
        // example, with no initSdk entry the first call returns the sdkSplash activity.
        if (data != null && !data.equals("")) {
            String className = data.toString();
            try {
                // The stored string must be a fully qualified class name; an unknown name prints
                // the trace and returns null, but the step has already advanced.
                return new Intent(context, Class.forName(className));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            return GetNextActivityIntent(context);
        }
        return null;

    }

    /**
     * The current activity is finished only when a next one was found, so at the last step it
     * keeps running.
     */
    public static void GoToNextActivity(Activity activtiy) {
        Intent data = GetNextActivityIntent(activtiy);
        if (data != null) {
            activtiy.startActivity(data);
            activtiy.finish();
        }
    }

    /**
     * These getters need the meta-data key to exist, since toString is called on the result;
     * getMeta returns null instead.
     */
    public static String getACId(Context context) {
        Object data = getObjectFromApplicationMetaData(context, "Star_ACId");
        return data.toString();
    }

    public static boolean getSandbox(Context context) {
        Object data = getObjectFromApplicationMetaData(context, "Star_Sandbox");
        // Any value other than "0" counts as sandbox, including text such as "false".
        return !data.toString().equals("0");
    }

    public static String getPlatformType(Context context) {
        Object data = getObjectFromApplicationMetaData(context, "Star_PlatformType");
        return data.toString();
    }

    public static boolean isShowSDKLogin(Context context) {
        Object data = getObjectFromApplicationMetaData(context, "Star_IsShowSDKLogin");
        // parseBoolean gives true only for "true" in any letter case; any other value gives false.
        return Boolean.parseBoolean(data.toString());//output is true or false
    }

    public static String getMD5(Context context) {
        Object data = getObjectFromApplicationMetaData(context, "Star_MD5");
        return data.toString();
    }

    public static String getMeta(Context context, String name) {
        Object data = getObjectFromApplicationMetaData(context, name);
        return data != null ? data.toString() : null;
    }

    public static String getGameName(Context context) {
        // The string resource id is looked up by name through ResourceManager.
        return context.getString(ResourceManager.getIdByName(context, "string", "app_name"));
    }

    public static String getAppVersionCode(Context context) {
        int versionCode = 0;
        try {
            //获取软件版本号，对应AndroidManifest.xml下android:versionCode
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

            // From API 28 the long version code is read and narrowed to int; older releases read
            // the int field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                versionCode = (int) pInfo.getLongVersionCode();
            } else {
                versionCode = pInfo.versionCode;
            }
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }

        // If the lookup fails, the result is "0".
        return versionCode + "";
    }

    public static String getAppVersionName(Context context) {
        String versionName = null;
        try {
            //获取软件版本号，对应AndroidManifest.xml下android:versionName

            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

            versionName = pInfo.versionName;
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        // Null if the package lookup fails.
        return versionName;
    }

    public static boolean getLandscape(Context context) {
        if (context == null) {
            return false;
        }
        boolean landscape = false;
        // The Star_Orientation meta-data wins when present: exactly "landscape" gives true and any
        // other value false. Without it, the current configuration orientation decides.
        Object data = getMeta(context, "Star_Orientation");
        if (data != null) {
            String value = data.toString();
            landscape = value.equals("landscape");
        } else {
            landscape = (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
        }
        return landscape;
    }


    /**
     * Resolves through the application context, and any exception gives null.
     */
    public static Object getObjectFromApplicationMetaData(Activity activity, String name) {
        try {

            return getObjectFromApplicationMetaData(activity.getApplicationContext(), name);
        } catch (Exception e) {
            return null;
        }
    }

    public static Object getObjectFromApplicationMetaData(Context context, String name) {
        try {
            ApplicationInfo ai = getApplicationInfo(context);
            // metaData is null when the manifest declares none, and ai is null when the lookup
            // fails; either case throws here and is caught, so callers see null just as for a
            // missing key.
            return ai.metaData.get(name);
        } catch (Exception e) {
            return null;
        }
    }

    public static ActivityInfo getActivityInfo(Activity activity) {
        ActivityInfo activityInfo = null;
        try {
            activityInfo = activity.getPackageManager().getActivityInfo(activity.getComponentName(), PackageManager.GET_META_DATA);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return activityInfo;
    }

    public static ApplicationInfo getApplicationInfo(Context context) {
        ApplicationInfo ai = null;
        try {
            ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return ai;
    }

    /**
     * Copies the stream into dest in chunks of up to 1024 bytes, creating or overwriting the file,
     * and closes the input as well as the output once done.
     */
    public static void CopyFile(InputStream in, String dest) {
        if (in == null) {
            return;
        }
        try {
            if (in != null) {
                int byteread = 0;
                byte[] buffer = new byte[1024];
                FileOutputStream fos = new FileOutputStream(dest);
                while ((byteread = in.read(buffer)) != -1) {
                    fos.write(buffer, 0, byteread);
                }
                in.close();
                fos.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same copy loop for a source path; a missing source throws FileNotFoundException,
     * which is caught and printed.
     */
    public static void CopyFile(String src, String dest) {
        try {
            InputStream in = null;
            in = new FileInputStream(src);

            int byteread = 0;
            byte[] buffer = new byte[1024];
            FileOutputStream fos = new FileOutputStream(dest);
            while ((byteread = in.read(buffer)) != -1) {
                fos.write(buffer, 0, byteread);
            }
            in.close();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // 判断 assets 文件夹下的文件是否存在
    public static boolean isAssetsFileExists(Context context, String path, String filename) {
        // Lists only the direct children of path and compares each with the trimmed filename, so
        // the match is exact and case-sensitive; a failed listing counts as not found.
        AssetManager assetManager = context.getAssets();
        try {
            String[] names = assetManager.list(path);
            for (int i = 0; i < names.length; i++) {
                if (names[i].equals(filename.trim())) {
                    System.out.println(filename + "存在");
                    return true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println(filename + "不存在");
            return false;
        }
        System.out.println(filename + "不存在");
        return false;
    }

    /**
     * The joiner goes only between elements: JoinString(",", {"a","b","c"}) gives "a,b,c", and an
     * empty array gives "".
     */
    public static String JoinString(String joiner, String[] array) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < array.length; i++) {
            if (i > 0) {
                builder.append(joiner);
            }

            builder.append(array[i]);
        }
        return builder.toString();
    }

    public static String loadTextFile(InputStream input) throws IOException {
        // Text is decoded as GB2312, and readLine strips line breaks, so lines are joined with
        // nothing between them: the two lines "a" and "b" read as "ab".
        InputStreamReader inputReader = new InputStreamReader(input, "gb2312");
        BufferedReader bufReader = new BufferedReader(inputReader);
        String line = "";
        StringBuilder builder = new StringBuilder();
        while ((line = bufReader.readLine()) != null)
            builder.append(line);
        // Closing the buffered reader also closes the input stream passed in.
        bufReader.close();
        inputReader.close();
        return builder.toString();
    }

    public static String StringOrNull(Object value) {
        return value == null ? null : value.toString();
    }


    public static void ShowExitDialog(final Activity activity, DialogInterface.OnClickListener listener) {

        try {
            // Title, message and button texts are looked up by resource name. Only the positive
            // button gets the listener, and the negative one just dismisses the dialog; errors
            // such as a missing resource are logged, not thrown.
            AlertDialog.Builder dialog = new AlertDialog.Builder(activity).setTitle(ResourceManager.getIdByName(activity, "string", "quicksdk_quit"))
                    .setMessage(ResourceManager.getIdByName(activity, "string", "quicksdk_title"))
                    .setPositiveButton(ResourceManager.getIdByName(activity, "string", "quicksdk_sure"), listener)
                    .setNegativeButton(ResourceManager.getIdByName(activity, "string", "quicksdk_cancel"), null);
            dialog.show();
        } catch (Exception e) {
            Log.e("StarSDK", "Exception", e);
        }
    }

    /**
     * Collects the base names of zip entries whose full path starts with checkStart and ends with
     * checkEnd, sorts them, and concatenates them with no separator. A zip that can't be opened
     * yields an empty string.
     */
    public static String GetFileName(String path, String checkStart, String checkEnd) {
        ArrayList<String> fileNames = new ArrayList<String>();
        ZipFile zf = null;
        try {
            zf = new ZipFile(path );

            Enumeration<?> entries = zf.entries();
            while (entries.hasMoreElements()) {
                ZipEntry ze = (ZipEntry) entries.nextElement();
                String fileName = ze.getName();
                if (fileName.startsWith(checkStart) && fileName.endsWith(checkEnd)) {
                    // Keeps the text after the last slash; a name with no slash stays whole,
                    // because lastIndexOf gives -1 and substring starts at 0.
                    String str = fileName.substring(fileName.lastIndexOf("/") + 1);
                    fileNames.add(str);
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (zf != null) {
                    zf.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        String resultStr = "";

        final ArrayList<String> paramArray = getUrlParam(fileNames);

        for (String get : paramArray) {
            resultStr += get;
        }

        return resultStr;
    }


    /**
     * Bubble-sorts the given list in place using isMoreThan, and returns that same list object.
     */
    private static ArrayList<String> getUrlParam(ArrayList<String> list) {
        String temp;
        ArrayList<String> allParam = list;
        for (int i = 0; i < allParam.size() - 1; i++) {
            for (int j = 0; j < allParam.size() - i - 1; j++) {
                if (isMoreThan(allParam.get(j), allParam.get(j + 1))) {
                    temp = allParam.get(j + 1);
                    allParam.set(j + 1, allParam.get(j));
                    allParam.set(j, temp);
                    temp = null;
                }
            }
        }
        return allParam;
    }

    /**
     * Compares char by char, so "b1" is greater than "a9". When one string is a prefix of the
     * other, the longer one is greater, so "ab" is greater than "a". Any pair involving a null or
     * empty name is never swapped.
     */
    private static boolean isMoreThan(String item1, String item2) {
        char[] char1;
        char[] char2;
        if (item1 == null || item2 == null || "".equals(item1) || "".equals(item2))
            return false;
        char1 = item1.toCharArray();
        char2 = item2.toCharArray();
        int minLength = Math.min(char1.length, char2.length);
        for (int i = 0; i < minLength; i++) {
            if (char1[i] > char2[i])
                return true;
            else if (char1[i] < char2[i])
                return false;
        }
        return char1.length > char2.length;
    }
}

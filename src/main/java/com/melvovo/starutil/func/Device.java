/*
 * Collects device facts for a Unity game, each returned as a string read on demand from
 * UnityPlayer.currentActivity, system properties or files under /sys and /proc. Most getters catch
 * their own failures and return a fixed fallback such as "1", "unkown", "" or a default number
 * instead of throwing. GetDeviceId prefers the OAID held in StarUtil.idSupplier and otherwise
 * hashes the serial, Android ID, MAC address and build fields. Two methods act rather than read:
 * Quit ends the activity and the process, and jumpPowerActivity opens the system battery-usage
 * screen.
 */
package com.melvovo.starutil.func;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.unity3d.player.UnityPlayer;
import com.melvovo.starutil.StarUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Device {
    /**
     * An empty OAID, or any exception such as a null idSupplier before the identifier callback has
     * run, falls back to the locally hashed id.
     */
    public static String GetDeviceId() {
        try {
            String oaid = StarUtil.idSupplier.getOAID();
            if(oaid.isEmpty())
            {
                oaid = GetDeviceId_old();
            }
            return  oaid;
        }
        catch (Exception e)
        {
            return GetDeviceId_old();
        }
    }
    private static  String GetDeviceId_old()
    {
        String result = "";
        try {
            // The hidden SystemProperties.get is called by reflection; if that fails the serial is
            // simply left out, and the id is still built from the remaining parts.
            @SuppressLint("PrivateApi") Class<?> c = Class.forName("android.os.SystemProperties");
            result += (String) c.getMethod("get", String.class, String.class)
                    .invoke(c, "ro.serialno", "unknown");
        } catch (Exception e) {
        }
        String m_szAndroidID = Settings.Secure.getString(UnityPlayer.currentActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The Android ID is appended only when it is non-null and differs from the listed constant
        // value.
        if(!"9774d56d682e549c".equals(m_szAndroidID) && m_szAndroidID != null && m_szAndroidID != "null")
        {
            result += m_szAndroidID;
        }

        WifiManager wm = (WifiManager) UnityPlayer.currentActivity.getSystemService(Context.WIFI_SERVICE);
        if(wm != null)
        {
            WifiInfo connInfo = wm.getConnectionInfo();
            // Whatever getMacAddress returns is appended as text.
            result += connInfo.getMacAddress();
        }

        result += "PSEUDOId";
        // Each build field adds a single digit, its length modulo 10: a 7-character BRAND adds 7
        // and a 12-character MODEL adds 2. USER, at the end, adds its full length.
        result += (Build.BOARD.length() % 10);
        result += (Build.BRAND.length() % 10);
        result += (Build.CPU_ABI.length() % 10);
        result += (Build.DEVICE.length() % 10);
        result += (Build.DISPLAY.length() % 10);
        result += (Build.HOST.length() % 10);
        result += (Build.ID.length() % 10);
        result += (Build.MANUFACTURER.length() % 10);
        result += (Build.MODEL.length() % 10);
        result += (Build.PRODUCT.length() % 10);
        result += (Build.TAGS.length() % 10);
        result += (Build.TYPE.length() % 10);
        result += (Build.USER.length());

        MessageDigest m = null;
        try {
            m = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // The whole concatenated string is hashed with MD5 into 16 bytes, which are rendered below
        // as 32 uppercase hex characters.
        m.update(result.getBytes(), 0, result.length());
        byte s[] = m.digest();

        String string = new String();
        for (int i = 0; i < s.length; i++) {
            // Bytes 0x00 to 0x0f get a leading zero so that every byte takes two characters: 0x0a
            // gives "0a". A negative byte such as -1 is masked to 255 and gives "ff".
            if ((0xff & s[i]) <= 0x0f) {
                string += "0";
            }
            string += Integer.toHexString(0xff & s[i]);
        }
        String szUuid = string.toUpperCase();

        System.out.println("StarUtil.Excute:GetDeviceId==========" + szUuid);
        return szUuid;
    }

    public static String GetSystemHardward() {

        return Build.BRAND + "-" + Build.MODEL; // 手机品牌
    }

    public static String GetSystemSoftware() {

        return Build.VERSION.RELEASE; // 操作系统

    }

    public static String GetResolution() {
        String szResolution = "";
        try {
            DisplayMetrics dm = new DisplayMetrics();
            UnityPlayer.currentActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);

            // Produces the pixel size and then the density-independent size, so a 1080x2340 screen
            // at density 3.0 gives "1080*2340|360.0*780.0"; if the metrics lookup throws, the
            // empty string is returned.
            szResolution += dm.widthPixels;
            szResolution += "*";
            szResolution += dm.heightPixels;
            szResolution += "|";
            szResolution += (dm.widthPixels / dm.density);
            szResolution += "*";
            szResolution += (dm.heightPixels / dm.density);
            szResolution += "";
            System.out.println("StarUtil.Excute:GetResolution==========" + szResolution);
        } catch (Exception e) {
        }
        return szResolution;
    }

    static public String GetNetwork()
    {
        ConnectivityManager conMan = (ConnectivityManager) UnityPlayer.currentActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        String szConnect = "NONE";
        if(conMan == null)
        {
            return szConnect;
        }

        // Below API 23 the legacy NetworkInfo type is used; from 23 on the active network's
        // transports are checked, Wi-Fi before cellular. "NONE" results only when there is no
        // ConnectivityManager or, below 23, no active network; from 23 on, a missing network or
        // missing capabilities gives "unkown".
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        {
            NetworkInfo netInfo = conMan.getActiveNetworkInfo();
            if(netInfo != null)
            {
                if(netInfo.getType() == ConnectivityManager.TYPE_WIFI)
                {
                    szConnect = "WIFI";
                }
                else  if( netInfo.getType() == ConnectivityManager.TYPE_MOBILE)
                {
                    szConnect = "CELLULAR";
                }
                else
                {
                    szConnect = "unkown";
                }
            }
        }
        else
        {
            Network nw      = conMan.getActiveNetwork();
            if (nw != null)
            {
                NetworkCapabilities actNw = conMan.getNetworkCapabilities(nw);
                if (actNw != null)
                {
                    if (actNw.hasTransport(NetworkCapabilities.TRANSPORT_WIFI))
                    {
                        szConnect = "WIFI";
                    }
                    else if(actNw.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))
                    {
                        szConnect = "CELLULAR";
                    }
                    else
                    {
                        szConnect = "unkown";
                    }
                }
                else
                {
                    szConnect = "unkown";
                }
            }
            else
            {
                szConnect = "unkown";
            }
        }
        return szConnect;
    }

    public static String GetTelcomOper() {
        // 当前国家地区
        String szOper = "null";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) UnityPlayer.currentActivity.getSystemService(Context.TELEPHONY_SERVICE);
            // Maps only four SIM operator codes to fixed labels; any other code, or an exception
            // such as a missing TelephonyManager, leaves the text "null".
            String simOperator = telephonyManager.getSimOperator();
            if (simOperator.equals("46000") || simOperator.equals("46002")) {
                szOper = "中国移动";
            } else if (simOperator.equals("46001")) {
                szOper = "中国联通";
            } else if (simOperator.equals("46003")) {
                szOper = "中国电信";
            }
        } catch (Exception e) {
        }
        return szOper;
    }

    public static String GetCpuCores() {
        int numOfCore = 1;
        try {
            // Get directory containing CPU info
            File dir = new File("/sys/devices/system/cpu/");
            // Filter to only list the devices we care about
            File[] files = dir.listFiles(new CpuFilter());
            // If listFiles returns null this line throws, and the catch keeps the default count of
            // 1.
            Log.d("Device", "GetCpuCores:" + files.length);
            // Return the number of cores (virtual CPU devices)
            numOfCore = files.length;
        } catch (Exception e) {
            Log.d("Device", "CPU Count: Failed.");
            e.printStackTrace();
        }
        Log.e("Device", "GetCpuCores:" + numOfCore);
        return String.valueOf(numOfCore);
    }

    /**
     * Pattern.matches needs the whole name to match, so cpu0 to cpu9 count while cpufreq, cpuidle
     * and cpu10 do not; a directory holding cpu0 to cpu7 plus cpufreq reports 8.
     */
    private static class CpuFilter implements FileFilter {

        @Override
        public boolean accept(File fi) {
            // Check if filename is "cpu", followed by a single digit number
            if (Pattern.matches("cpu[0-9]", fi.getName())) {
                return true;
            }
            return false;
        }

    }
    //获取手机CPU最大时钟频率
    public static String GetMaxCpuFreq() {
        FileReader fr = null;
        // This fallback is returned when the frequency file is missing or cannot be read; a value
        // read from the file is returned as is, with no unit conversion.
        int MaxCpuFreq = 1600000;

        BufferedReader bufferedReader = null;
        try {
            fr = new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
            bufferedReader = new BufferedReader(fr);
            MaxCpuFreq = Integer.parseInt(bufferedReader.readLine().trim());
        } catch (FileNotFoundException e) {

        } catch (IOException e) {

        } finally {
            // Both readers are closed in the finally block, whether or not the read succeeded.
            if (fr != null) {
                try {
                    fr.close();
                } catch (IOException e) {
                }
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                }
            }
        }
        Log.e("Device", "GetMaxCpuFreq:" + MaxCpuFreq);
        return String.valueOf(MaxCpuFreq);
    }

    public static String GetTotalMemory() {
        String memInfoPath = "/proc/meminfo";// 系统内存信息文件
        String MemTotal = null;
        String line;
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            fileReader = new FileReader(memInfoPath);
            bufferedReader = new BufferedReader(fileReader, 8192);
            // Takes the first run of digits on the first MemTotal line, so "MemTotal:  3848124 kB"
            // gives "3848124"; when no such line exists the method returns null.
            Pattern p = Pattern.compile("[0-9]+");
            while ((line = bufferedReader.readLine()) != null) {
                if (!line.startsWith("MemTotal")) {
                    continue;
                }
                Matcher m = p.matcher(line);
                if (m.find()) {
                    MemTotal = m.group().trim(); // 获得系统总内存，单位是KB
                    break;
                }
            }
            bufferedReader.close();
            fileReader.close();
        } catch (IOException e) {
            // If /proc/meminfo cannot be read, the fixed value "1024" is returned instead.
            return "1024";
        }
        Log.e("Device", "GetTotalMemory:" + MemTotal);
        return MemTotal;
    }

    /**
     * 获取地区货币标识
     */
    public static String GetLocaleCoinMark() {
        try {
            Locale locale;
            // From API 24 the first of the configured locales is used; earlier versions use the
            // single locale field.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                locale = UnityPlayer.currentActivity.getResources().getConfiguration().getLocales().get(0);
            } else {
                locale = UnityPlayer.currentActivity.getResources().getConfiguration().locale;
            }
            String country = locale.getCountry();
            String lan = locale.getLanguage();
            // Language and country form the lookup key, as in "ko-KR"; a locale with no country
            // gives "ko-" and so falls through to USD.
            String textMark = lan + "-" + country;
            System.out.println("GetLocaleCoinMark:" + textMark);
            String mark;
            if (textMark.equals("zh-CN")) {
                mark = "CNY";
            } else if (textMark.equals("zh-HK")) {
                mark = "HKD";
            } else if (textMark.equals("zh-TW")) {
                mark = "TWD";
            } else if (textMark.equals("ko-KR")) {//韩元
                mark = "KRW";
            } else if (textMark.equals("ja-JP")) {//日元
                mark = "JPY";
            } else if (textMark.equals("vi-VN")) {//越南
                mark = "VND";
            } else if (textMark.startsWith("th-") || textMark.endsWith("-TH")) {
                mark = "THB";
            } else {
                mark = "USD";
            }
            System.out.println("GetLocaleCoinMark-mark:" + mark);
            return mark;
        } catch (Exception e) {
            return null;
        }
    }
    public static void Quit()
    {
        // Finishes the Unity activity, then ends the JVM and kills the process.
        UnityPlayer.currentActivity.finish();
        System.exit(0);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static String GetCpuModel() {
        String res = "";
        try {
            //android 8.0
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                // Above API 25 the board platform comes from the system property; up to 25 it is
                // parsed from /system/build.prop.
                res= getSystemProperty("ro.board.platform","").toUpperCase();
            } else {
                //android 7
                InputStream inputStream = new FileInputStream("/system/build.prop");
                InputStreamReader ris = new InputStreamReader(inputStream);
                BufferedReader br = new BufferedReader(ris);
                try {
                    while (true) {
                        String line = null;
                        line = br.readLine();
                        if (line == null) {
                            break;
                        }
                        String[] strarray = line.split("=");
                        // Only lines with exactly one '=' are used. If ro.board.platform appears
                        // more than once, the last value wins, and the result is empty when the
                        // key is absent or reading fails.
                        if (strarray.length != 2) {
                            continue;
                        }
                        String key = strarray[0].trim();
                        String value = strarray[1].trim();
                        if(key.compareTo("ro.board.platform") == 0){
                            res=value.toUpperCase();
                        }
                    }
                } finally {
                    // 依次关闭
                    br.close();
                    ris.close();
                    inputStream.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.out.println("GetCpuModel:" + res);
        return res;
    }

    /**
     * Calls SystemProperties.get by reflection; any failure returns defaultValue unchanged.
     */
    private static String getSystemProperty(String key, String defaultValue) {
        String value = defaultValue;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            value = (String) (get.invoke(c, key, defaultValue));
        } catch (Exception e) {
        }
        return value;
    }



    public static String getOpenGL(){
        try{
        ActivityManager mActivityManager;
        mActivityManager=(ActivityManager) UnityPlayer.currentActivity.getSystemService(Context.ACTIVITY_SERVICE);
        // reqGlEsVersion is written in hex, so 0x30002 becomes "30002"; any failure gives an empty
        // string.
        return Integer.toString(mActivityManager.getDeviceConfigurationInfo().reqGlEsVersion,16);
        }catch (Exception e)
        {
            return "";
        }
    }

    public static String IsSilentMode()
    {
        String deviceSilentMode = "1";
        try {
            AudioManager am = (AudioManager) UnityPlayer.currentActivity.getSystemService(Context.AUDIO_SERVICE);
            int musicVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
            System.out.println("StarUtil.Excute:IsSilentMode4==========" + musicVolume);

            // RINGER_MODE_SILENT is 0, so this returns "0" for any non-zero music volume, and "1"
            // when the volume is zero or the lookup fails.
            if (musicVolume != AudioManager.RINGER_MODE_SILENT) { // 未开启静音模式
                deviceSilentMode = "0"; // 有声音
            }
        }catch (Exception e)
        {

        }
        return deviceSilentMode;
    }

    public static String isPowerSaveMode(){
        String res = "0";
        try {
            PowerManager powerManager=(PowerManager)  UnityPlayer.currentActivity.getSystemService(Context.POWER_SERVICE);
            // Returns "1" only when power-save mode is on; failures give "0".
            if(powerManager.isPowerSaveMode()){
                res = "1";
            }
        }catch (Exception e)
        {

        }
        return res;
    }

    public static void jumpPowerActivity(){
        try {
            Intent intent = new Intent("android.intent.action.POWER_USAGE_SUMMARY");
            // The intent is started only if some activity resolves it, and any exception is
            // ignored, so a device without the battery-usage screen does nothing.
            if(UnityPlayer.currentActivity.getPackageManager().resolveActivity(intent, 0)!=null){
                UnityPlayer.currentActivity.startActivity(intent);
            }
        }catch (Exception e)
        {

        }
    }
}

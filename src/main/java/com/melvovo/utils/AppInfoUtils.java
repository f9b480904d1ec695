/*
 * Reads app metadata in two ways: it hashes signing certificates into colon-separated uppercase
 * hex fingerprints, and it reads files inside an APK opened as a ZIP archive. getSingInfo chains
 * getSignatures, getSignatureString and toSHA1. GetFileName collects matching entry names, orders
 * them with getUrlParam, a bubble sort built on isMoreThan, and joins them. getZipFileByte returns
 * the bytes of one entry.
 */
package com.melvovo.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class AppInfoUtils {
    public static final String SHA1 = "SHA1";

    //获取签名信息
    public static String getSingInfo(Context context, String packageName, String algorithm) {
        // The loop hashes only the first signature, and only when algorithm equals SHA1. With any
        // other algorithm, encrypted is still null when it reaches toSHA1.
        Signature[] signatures = getSignatures(context, packageName);
        String encrypted = null;

        for (Signature signature : signatures) {
            if(SHA1.equals(algorithm)) {
                encrypted = getSignatureString(signature, SHA1);
                break;
            }
        }

        //转换成冒号分隔的格式
        return toSHA1(encrypted);
    }

    //获取签名数组
    public static Signature[] getSignatures(Context context, String packageName) {
        PackageInfo packageInfo = null;

        try {
            // Returns null when the package is not installed. Otherwise it returns the signatures
            // array from PackageInfo.
            packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

            return null;
        }

        return packageInfo.signatures;
    }

    //获取MD5或者SHA1
    public static String getSignatureString(Signature signature, String algorithm) {
        // Hashes the certificate bytes and writes them as lowercase hex, two digits per byte. It
        // returns "error!" if the algorithm is not available.
        byte[] array = signature.toByteArray();
        String value = "error!";

        try
        {
            MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
            if (messageDigest != null) {

                byte[] arrays = messageDigest.digest(array);
                StringBuilder builder = new StringBuilder();
                for (byte temp : arrays) {
                    // temp & 0xFF turns the signed byte into the range 0 to 255. For example, -1
                    // becomes 255, written "ff", and 5 becomes "5", which is padded to "05".
                    String hex = Integer.toHexString(temp & 0xFF);
                    builder.append((hex.length() == 1 ? "0" + hex : hex));

                }
                value = builder.toString();
            }

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return value;
    }

    //转换成工具类看是一致的格式
    public static String toSHA1(String signInfo) {
        // Uppercases the string and puts a colon between each pair of characters, so "ab12cd"
        // becomes "AB:12:CD". A trailing odd character is dropped, and an empty string gives an
        // empty result.
        signInfo = signInfo.toUpperCase();
        String result = "";
        int length = signInfo.length() / 2;
        for (int i = 0; i < length; i++) {
            result += signInfo.substring(i * 2, (i + 1) * 2);
            if (i != length - 1) {
                result += ":";
            }
        }

        return result;
    }

    /**
     * 再次进行排序
     */
    public static ArrayList<String> getUrlParam(ArrayList<String> params) {
        // Sorts the list in place with a bubble sort and returns the same list. After pass i, the
        // last i+1 elements are in their final order. For example, [b.png, a.png] becomes [a.png,
        // b.png].
        for (int i = 0; i < params.size() - 1; i++) {
            for (int j = 0; j < params.size() - i - 1; j++) {
                String str1 = params.get(j);
                String str2 = params.get(j + 1);
                if (isMoreThan(str1, str2)) {
                    params.set(j, str2);
                    params.set(j + 1, str1);
                }
            }
        }

        return params;
    }

    /**
     * Compares by char code first and then by length, so "ab" counts as more than "a". A null or
     * empty string is never more than anything, so a comparison involving one never swaps.
     */
    private static boolean isMoreThan(String str1, String str2) {
        if (str1 == null || str2 == null || "".equals(str1) || "".equals(str2)) {
            return false;
        }
        char[] str1_char = str1.toCharArray();
        char[] str2_char = str2.toCharArray();
        int length = Math.min(str1_char.length, str2_char.length);
        for (int i = 0; i < length; i++) {
            if (str1_char[i] > str2_char[i]) {
                return true;
            } else if (str1_char[i] < str2_char[i]) {
                return false;
            }
        }
        if (str1_char.length > str2_char.length) {
            return true;
        }

        return false;
    }

    /**
     * 按规则读取文件名
     */
    public static String GetFileName(String apkPath, String dir, String ext){
        // Collects entries whose full path starts with dir and ends with ext, and keeps only the
        // part after the last slash. The names are then sorted and joined with no separator. For
        // example, res/x/b.png and res/x/a.png with dir res/x and ext .png give "a.pngb.png". On
        // an I/O error, the names found so far are used.
        ArrayList<String> names = new ArrayList<>();
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(apkPath);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String name = entry.getName();
                if(name.startsWith(dir) && name.endsWith(ext)) {
                    names.add(name.substring(name.lastIndexOf("/") + 1));
                }
            }
        }
        catch (IOException e){
            e.printStackTrace();
        }
        finally {
            if(null != zipFile){
                try {
                    zipFile.close();
                }
                catch (IOException e){
                    e.printStackTrace();
                }
            }
        }

        String iconName = "";
        ArrayList<String> array = getUrlParam(names);
        for (String name: array) {
            iconName += name;
        }

        return iconName;
    }

    /**
     * 读取文件
     */
    public static byte[] getZipFileByte(String apkPath, String name) {
        // Returns the bytes of the first entry whose full name equals name, read in 1 MiB chunks.
        // It returns an empty array if no entry matches or the archive cannot be opened.
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(apkPath);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry zipEntry = entries.nextElement();
                if (zipEntry.getName().equals(name)) {
                    InputStream inputStream = zipFile.getInputStream(zipEntry);
                    int MAX_BUFFER_SIZE = 1024*1024*1;
                    byte[] bytes = new byte[MAX_BUFFER_SIZE];
                    int n = inputStream.read(bytes);

                    while (n != -1) {
                        output.write(bytes, 0, n);
                        n = inputStream.read(bytes);
                    }

                    break;
                }
            }
        }
        catch (IOException e){
            e.printStackTrace();
        }
        finally {
            if(null != zipFile) {
                try {
                    zipFile.close();
                }
                catch (IOException e){
                    e.printStackTrace();
                }
            }
        }

        return output.toByteArray();
    }
}

package com.xl.lrbattle.vivo;

/*
    在游戏的manifest.xml里面配置，VivoApplication 启动时读取并覆盖以下默认值
    <meta-data
        android:name="AppId"
        android:value="10xxxxx" />

    <meta-data
        android:name="AppKey"
        android:value="200xxxxxxxxxxxxxxxx" />

    <meta-data
        android:name="CpId"
        android:value="200xxxxxxxxxxxxxxxx" />

 */
public class Config
{
    public static String APP_ID = "YOUR_APP_ID";
    public static String APP_KEY = "YOUR_APP_KEY";
    public static String CP_ID = "YOUR_CP_ID";
}

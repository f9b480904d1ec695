/*
 * Status codes sent with each ad callback: 1001 to 1004 for loading and failures, 2001 and 2002
 * for open and close.
 */
package com.ixvinia.advertising;

public class AdCode {
    public static int Loading = 1001;
    public static int OrderCreateFail = 1002;
    public static int LoadFail = 1003;
    public static int PlayFail = 1004;
    public static int Open = 2001;
    public static int Close = 2002;
    public static int Finish;
}

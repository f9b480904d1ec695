/*
 * Size and width-to-height ratio parsed from one splash asset file name.
 */
package com.xl.splash;

public class XMType {
    public int width;
    public int height;
    public double rate;
}

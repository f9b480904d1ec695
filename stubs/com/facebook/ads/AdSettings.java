/*
 * Stand-in for Facebook Audience Network's AdSettings (com.facebook.ads): the data processing
 * options only shape Audience Network's own ad requests, which no code here makes; they are
 * printed.
 */
package com.facebook.ads;

import java.util.Arrays;

public class AdSettings {

    public static void setDataProcessingOptions(String[] options) {
        System.out.println("AdSettings: data processing options " + Arrays.toString(options));
    }
}

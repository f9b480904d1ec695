/*
 * Stand-in for Facebook's app-events logger (Facebook's service can't be had here): each event
 * and purchase goes to FacebookSdk's records and is printed on one line.
 */
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookSdk;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.TreeSet;

public class AppEventsLogger {

    public static void activateApp(Application app) {
        FacebookSdk.record("activateApp " + app.getPackageName());
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String name, Bundle params) {
        StringBuilder sb = new StringBuilder();
        for (String key : new TreeSet<>(params.keySet())) {
            sb.append(sb.length() == 0 ? "" : ", ").append(key).append('=').append(params.get(key));
        }
        FacebookSdk.record("logEvent " + name + " {" + sb + "}");
    }

    public void logPurchase(BigDecimal amount, Currency currency) {
        FacebookSdk.record("logPurchase " + amount.toPlainString() + " " + currency.getCurrencyCode());
    }
}

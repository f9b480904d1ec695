/*
 * Defines the callback interfaces for init, login, payment, product query and order check results,
 * and a base bridge whose methods all do nothing. A subclass overrides the calls it supports and
 * reports results back through these callbacks.
 */
package com.drameno;

import android.app.Activity;

import com.xl.lrbattle.google.GooglePayLocalData;
import com.xl.lrbattle.google.PayInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BaseBridge {

    public interface GoogleBridge_InitcallBack {
        void Success();
        void Fail();
    }

    public interface GoogleBridge_GetSkucallBack {
        void Success(List<JSONObject> list);
        void Fail(String msg);
    }

    public interface GoogleBridge_PaycallBack {
        void Success(String data, String signature);
        void Fail(String msg);
        void Cancel();

    }

    /**
     * Fail is called when billing is not set up yet or when no purchases are found; in
     * GooglePayCB, Success is only ever called with hasNotConsume true.
     */
    public interface GoogleBridge_CheckOrdercallBack {
        /**
         * hasNotConsume is true when an unconsumed purchase was found; one call per purchase, index
         * counting from 1 up to size.
         */
        void Success(boolean hasNotConsume, GooglePayLocalData payData, int index, int size);
        void Fail();
    }

    public interface GoogleBridge_LogincallBack {
        void Success(String userId, String token, String msg);
        void Fail(String msg);
        void Cancel();
        void Logout(String msg);
    }

    /**
     * This is never assigned in the base class.
     */
    public Activity gameActivity;

    public BaseBridge() {
    }

    /**
     * This and every method below it is empty, so calling it on a plain BaseBridge has no effect.
     */
    public void SendEvent(String key, String value) {
    }

    public void onCreate(Activity activity, GoogleBridge_InitcallBack callback) {
    }

    public void onDestroy(Activity activity) {
    }

    public void doLogin(Activity activity, GoogleBridge_LogincallBack callback) {
    }

    public void doLogout() {
    }

    public void doPay(Activity activity, PayInfo info, GoogleBridge_PaycallBack callback) {
    }

    public void doGetSku(Activity activity, ArrayList<String> list, GoogleBridge_GetSkucallBack callback) {
    }

    public void doCheckOrder(Activity activity, GoogleBridge_CheckOrdercallBack callback) {
    }

    public void doConsume(Activity activity, String purchaseData) {
    }

    public void onStart(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

}

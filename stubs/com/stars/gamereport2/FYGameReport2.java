/*
 * Stand-in for the Feiyu game report SDK: it takes the start, account login, enter-game and pay
 * reports, and keeps and prints each one (no report server is reached from here).
 */
package com.stars.gamereport2;

import com.stars.gamereport2.bean.FYGAccountLoginInfo;
import com.stars.gamereport2.bean.FYGEnterGameInfo;
import com.stars.gamereport2.bean.FYGPayInfo;
import com.stars.gamereport2.bean.FYStartInfo;

import java.util.ArrayList;
import java.util.List;

public class FYGameReport2 {

    private static FYGameReport2 instance;
    /** The reports taken, in order: "name: values". */
    public final List<String> reports = new ArrayList<>();

    public static FYGameReport2 getInstance() {
        if (instance == null) instance = new FYGameReport2();
        return instance;
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onStop() {
    }

    public void start(FYStartInfo info) {
        report("start", info);
    }

    public void accountLogin(FYGAccountLoginInfo info) {
        report("accountLogin", info);
    }

    public void enterGame(FYGEnterGameInfo info) {
        report("enterGame", info);
    }

    public void startPay(FYGPayInfo info) {
        report("startPay", info);
    }

    public void paySuccess(FYGPayInfo info) {
        report("paySuccess", info);
    }

    private void report(String name, Object info) {
        reports.add(name + ": " + info);
        System.out.println("FYGameReport2 " + name + ": " + info);
    }
}

/*
 * Stand-in for the Feiyu ad-attribution report SDK: it takes the start, account login and pay
 * reports, and keeps and prints each one (no ad network is reached from here).
 */
package com.stars.adreport;

import com.stars.adreport.bean.FYADAccountLoginInfo;
import com.stars.adreport.bean.FYADPayInfo;
import com.stars.adreport.bean.FYADStartInfo;

import java.util.ArrayList;
import java.util.List;

public class FYADReport {

    private static FYADReport instance;
    /** The reports taken, in order: "name: values". */
    public final List<String> reports = new ArrayList<>();

    public static FYADReport getInstance() {
        if (instance == null) instance = new FYADReport();
        return instance;
    }

    public void start(FYADStartInfo info) {
        report("start", info);
    }

    public void accountLogin(FYADAccountLoginInfo info) {
        report("accountLogin", info);
    }

    public void startPay(FYADPayInfo info) {
        report("startPay", info);
    }

    public void paySuccess(FYADPayInfo info) {
        report("paySuccess", info);
    }

    private void report(String name, Object info) {
        reports.add(name + ": " + info);
        System.out.println("FYADReport " + name + ": " + info);
    }
}

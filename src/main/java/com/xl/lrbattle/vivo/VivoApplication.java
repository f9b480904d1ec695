/*
 * At startup, reads AppId, AppKey and CpId from the application meta-data into Config, then
 * initialises the vivo SDK. It then registers a handler for missed orders, which reports them
 * complete and notifies the game. Config is filled before any signing happens, since VivoSign
 * reads it.
 */
package com.xl.lrbattle.vivo;

import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.xl.activity.StarApplication;
import com.xl.lrbattle.StarSDK;
import com.xl.lrbattle.vivo.util.VivoUnionHelper;
import com.xl.utils.StarUtils;

import java.util.ArrayList;
import java.util.List;

public class VivoApplication extends StarApplication
{
    @Override
    public void onCreate()
    {
        super.onCreate();

        String appId = StarUtils.getObjectFromApplicationMetaData(this, "AppId").toString();
        String appKey = StarUtils.getObjectFromApplicationMetaData(this, "AppKey").toString();
        String cpId = StarUtils.getObjectFromApplicationMetaData(this, "CpId").toString();

        System.out.println("AppId:" + appId);
        System.out.println("CpId:" + cpId);

        // These assignments replace the Config placeholders, so VivoSign signs with the real app
        // key.
        Config.APP_ID = appId;
        Config.APP_KEY = appKey;
        Config.CP_ID = cpId;

        VivoUnionHelper.initSdk(this, false);

        VivoUnionHelper.registerMissOrderEventHandler(this, new MissOrderEventHandler() {
            @Override
            public void process(List<OrderResultInfo> list) {
                checkOrder(list);
            }
        });
    }

    public void checkOrder(List<OrderResultInfo> missOrders) {
        // A null or empty list returns early, with nothing reported and no pay message sent.
        if (missOrders == null || missOrders.isEmpty()) {
            return;
        }

        // All transaction numbers go into one report call, then a single success message follows;
        // three missed orders give one reportOrderComplete with three numbers and one
        // SendPayMessage.
        List<String> transNos = new ArrayList<>();

        for (int i = 0; i < missOrders.size(); i++) {
            transNos.add(missOrders.get(i).getTransNo());
        }

        VivoUnionHelper.reportOrderComplete(transNos);
        StarSDK.getInstance().SendPayMessage("0","");
    }

    private void sendProp(OrderResultInfo orderResultInfo) {
        VivoUnionHelper.reportOrderComplete(orderResultInfo.getTransNo(),true);  /**上报该订单已经完成交易与发货相关动作*/
    }
}

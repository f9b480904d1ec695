/*
 * Fetches push settings from a server in a WorkManager job and turns them into scheduled local
 * notifications. CreateService saves the server address and channel id in preferences and enqueues
 * one network-constrained request. CreateServiceByBootBroadcast reuses the saved pair after a
 * reboot. doWork reads the pair back and POSTs the channel id. Each push_type entry's id and name
 * go to LocalNotification.CreateNotification, and each push entry is scheduled for its time.
 */
package com.melvovo.services;

import android.content.Context;

import androidx.work.Constraints;
import androidx.work.ListenableWorker;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.melvovo.starutil.func.LocalNotification;
import com.xl.utils.ReqTask;
import com.xl.utils.ShareData;
import com.xl.utils.StarUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteNotificationHandleService extends Worker {
    private Context _mCtx;
    private static final String PREF_NAME = "RemoteNotificationHandleService.preference";
    /**
     * Recreated on every use, so it holds no state between calls; the preferences file named
     * PREF_NAME is what keeps ip and channelid.
     */
    private static ShareData sharedata;

    public RemoteNotificationHandleService(Context context, WorkerParameters params) {
        super(context, params);
        System.out.println("RemoteNotificationHandleService create");
        _mCtx = context;
    }

    /**
     * After a reboot, rescheduling happens only when both ip and channelid were saved earlier
     * (ShareData answers "" for a key never saved).
     */
    public static void CreateServiceByBootBroadcast(Context context) {
        sharedata = new ShareData(context, PREF_NAME);
        String ip = sharedata.GetShareData("ip");
        String channelid = sharedata.GetShareData("channelid");
        if (!ip.isEmpty() && !channelid.isEmpty())
            CreateService(context, ip, channelid);
    }

    public static void CreateService(Context context, String ip, String channelid) {

        try {
            sharedata = new ShareData(context, PREF_NAME);
            sharedata.SetShareData("ip", ip);
            sharedata.SetShareData("channelid", channelid);

            // Removes this worker's earlier requests (each is tagged with its class name).
            WorkManager.getInstance().cancelAllWorkByTag(RemoteNotificationHandleService.class.getName());
            // The request waits for a connected network, since the worker's only job is a server
            // request.
            Constraints constraints = new Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build();
            // Any exception, e.g. from a WorkManager that has not been initialised, is swallowed;
            // ip and channelid are saved either way.
            WorkManager.getInstance().enqueue(new OneTimeWorkRequest.Builder(RemoteNotificationHandleService.class)
                    .setConstraints(constraints).build());
        } catch (Exception e) {
        }
    }

    @Override
    public ListenableWorker.Result doWork() {
        // Reports success whatever the fetch gives, so WorkManager never retries this request.
        GetRemoteNotification();
        return ListenableWorker.Result.success();
    }

    private void GetRemoteNotification() {
        sharedata = new ShareData(_mCtx, PREF_NAME);
        final String ip = sharedata.GetShareData("ip");
        Map<String, String> map = new HashMap<>();
        // The body map carries only channelid; the saved ip value is handed to ReqTask together
        // with POST.
        map.put("channelid", sharedata.GetShareData("channelid"));
        new ReqTask(new ReqTask.Delegate() {
            @Override
            public void execute(String rspData) {
                JSONArray jsonarray;
                // A null or empty response does nothing. Otherwise the response is an object whose
                // push_type and push fields hold JSON arrays.
                if (rspData != null && !rspData.equals("")) {
                    try {
                        JSONObject jo = new JSONObject(rspData);

                        System.out.println("RemoteNotificationHandleService push_type:" + jo.optString("push_type"));

                        // optString turns an array value into its JSON text, which is parsed back
                        // here. A missing field gives "", which fails to parse and skips
                        // everything after it, including the push list.
                        jsonarray = new JSONArray(jo.optString("push_type"));
                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject json = jsonarray.optJSONObject(i);
                            LocalNotification.CreateNotification(_mCtx, json.optInt("id"), json.optString("name"));
                        }

                        String title = "消息";
                        try {
                            title = StarUtils.getGameName(_mCtx);
                        } catch (Exception e) {
                        }


                        System.out.println("RemoteNotificationHandleService push:" + jo.optString("push"));

                        jsonarray = new JSONArray(jo.optString("push"));
                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject json = jsonarray.optJSONObject(i);
                            // id, ptype and time must be numeric strings; a bad value throws
                            // NumberFormatException, caught below with JSONException.
                            int id = Integer.parseInt(json.optString("id"));
                            int ptype = Integer.parseInt(json.optString("ptype"));
                            String content = json.optString("content");
                            long time = Long.parseLong(json.optString("time"));
                            // type is compared with the strings "1" and "2", so a numeric JSON
                            // type matches neither and the entry is skipped. For type 1, time is
                            // seconds after local midnight, e.g. 3600 means 1 AM today; for type 2
                            // it is absolute Unix seconds.
                            if ("1".equals(json.opt("type"))) {
                                System.out.println("RemoteNotificationHandleService push 1:" + json.optString("content") + " " + json.optString("time"));
                                sendNotification(id, ptype, title, content, time + getTimesmorning());
                            } else if ("2".equals(json.opt("type"))) {
                                System.out.println("RemoteNotificationHandleService push 2:" + json.optString("content") + " " + json.optString("time"));
                                sendNotification(id, ptype, title, content, time);
                            }
                        }

                    } catch (JSONException | NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, map, ip, "POST").execute();

    }

    /**
     * Returns the Unix seconds of today's local midnight: hour, minute, second and millisecond are
     * zeroed in the default time zone.
     */
    public static int getTimesmorning() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return (int) (calendar.getTimeInMillis() / 1000);
    }


    private void sendNotification(int id, int ptype, String title, String content, long time) {
        // time is in seconds and is scaled to milliseconds: a time 60 seconds ahead of now gives
        // delayMs 60000. A time already past gives delayMs of 0 or less and is dropped.
        long delayMs = time * 1000 - System.currentTimeMillis();
        System.out.println("RemoteNotificationHandleService sendNotification:" + time * 1000 + " " + System.currentTimeMillis());
        if (delayMs > 0) {
            // content fills two arguments; the icon names, color and last empty string are the
            // same for every push.
            LocalNotification.SetNotification(_mCtx, id, ptype, delayMs, title, content, content, "app_icon", "star_smallicon", "#FFFFFF", "");
        }
    }


}

/*
 * Forwards an install-referrer broadcast, after a delay, to the app's other receivers of that
 * action. CreateService keeps the context and intent in static fields and schedules a job.
 * onStartJob asks the package manager for receivers of com.android.vending.INSTALL_REFERRER. It
 * calls onReceive directly on each one in this package except StarInstallBroadcastReceiver, which
 * would hand the intent back here.
 */
package com.melvovo.services;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.util.Log;

import com.melvovo.receiver.StarInstallBroadcastReceiver;

import java.util.List;

public class StarBroadcastHandleService extends JobService {
    private static Context _context;
    private static Intent _intent;
    /**
     * Fixed at 1, so scheduling again before the job runs replaces the pending job, and the newest
     * stored intent is the one delivered.
     */
    private static int kJobId = 1;

    public static void CreateService(Context messageContext, Intent messageIntent) {
        _context = messageContext;
        _intent = messageIntent;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                scheduleJob(messageContext, getJobInfo(messageContext));
                // Exceptions from scheduling or from starting the service are swallowed.
                messageContext.startService(new Intent(messageContext, StarBroadcastHandleService.class));
            }
        } catch (Exception e) {
        }
    }

    public static JobInfo getJobInfo(Context messageContext) {
        JobInfo.Builder builder = new JobInfo.Builder(kJobId, new ComponentName(messageContext, StarBroadcastHandleService.class));
        // The job runs once after at least 10 seconds, on every version.
        builder.setMinimumLatency(10 * 1000);
        return builder.build();
    }

    private static void scheduleJob(Context messageContext, JobInfo jobInfo) {
        Log.i("StarBroadcastHandleService", "Scheduling job");
        JobScheduler jobScheduler = (JobScheduler) messageContext.getSystemService(JOB_SCHEDULER_SERVICE);
        if (jobScheduler != null) {
            jobScheduler.schedule(jobInfo);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        try {
            // _context and _intent come from the last CreateService call in this process. A job
            // started in a fresh process finds them null, throws into the catch and does nothing.
            PackageManager pm = _context.getPackageManager();
            Intent referrerIntent = new Intent("com.android.vending.INSTALL_REFERRER");
            List<ResolveInfo> resolves = pm.queryBroadcastReceivers(referrerIntent, 0);
            // Forward the install referrer to the app's other receivers
            for (ResolveInfo ri : resolves) {
                final String intentAction = _intent.getAction();

                if (ri.activityInfo.packageName.equals(_context.getPackageName())) {
                    // Only an intent with the INSTALL_REFERRER action is forwarded; any other
                    // action loops without calling anyone.
                    if ("com.android.vending.INSTALL_REFERRER".equals(intentAction)) {
                        if (StarInstallBroadcastReceiver.class.getName().equals(ri.activityInfo.name)) {
                            // Skipping this receiver keeps the broadcast from looping back into
                            // CreateService.
                            continue;
                        }
                        // Each receiver is built with its no-argument constructor. One failure
                        // ends the loop, so the receivers after it are not called and jobFinished
                        // is skipped.
                        BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(ri.activityInfo.name).newInstance();
                        receiver.onReceive(_context, _intent);
                    }
                }
            }

            jobFinished(params, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}

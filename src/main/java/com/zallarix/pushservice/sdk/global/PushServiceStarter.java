/*
 * Picks which installed package should host ZallarixPushService and starts the service there, in
 * response to a triggering intent. On a true uninstall, the removed package is excluded from
 * selection and passed on to the service. The start only happens when a stored flag is set or the
 * intent is the explicit invoke action. If the platform refuses a background start with
 * IllegalStateException, it falls back to a JobScheduler job on Lollipop and later. A successful
 * start cancels that job.
 */
package com.zallarix.pushservice.sdk.global;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import com.zallarix.pushservice.sdk.global.jobcheduler.JobSchedulerService;
import com.zallarix.pushservice.sdk.logger.Logger;
import com.zallarix.pushservice.sdk.shared.ServiceAppSelector;

public class PushServiceStarter implements Runnable {
    private Context context;
    private Intent intent;

    public PushServiceStarter(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    @Override
    public void run() {
        String exclude = null;
        // The intent's action must not be null. A removal that is not replacing means an
        // uninstall, not an update, and the package name is the scheme-specific part of the
        // package: data URI.
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED) &&
                !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            exclude = intent.getData().getSchemeSpecificPart();
            Logger.debug("Uninstall detected: " + exclude + ", will exclude this package.");
        }

        String pkgName = ServiceAppSelector.selectServicePackage(context, exclude);
        // Falls back to this app's own package when the selector finds none.
        if(TextUtils.isEmpty(pkgName)){
            pkgName = this.context.getPackageName();
        }
        Logger.debug("DY_PACKAGE PushServiceStarter start " + pkgName);

        Intent serviceIntent = new Intent();
        // An explicit component targets the service class inside the chosen package.
        serviceIntent.setComponent(new ComponentName(pkgName, ZallarixPushService.class.getName()));
        serviceIntent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        if (intent.hasExtra("BIND_APPLICATION_PACKAGE_NAME")) {
            serviceIntent.putExtra("BIND_APPLICATION_PACKAGE_NAME", intent.getStringExtra("BIND_APPLICATION_PACKAGE_NAME"));
        }
        if (exclude != null) {
            serviceIntent.putExtra("EXCLUDE_PACKAGE_WHEN_SELECTING", exclude);
        }
        // MODE_MULTI_PROCESS makes the read reflect values written by other processes.
        SharedPreferences sharedPreferences = context.getSharedPreferences("ZALLARIX_PUSH_STORAGE", Context.MODE_MULTI_PROCESS);
        boolean startFlag = sharedPreferences.getBoolean("KEY_EVENT_HANDLER_START_FLAG", false);
        if (startFlag || "com.zallarix.pushservice.sdk.action.INVOKE_PUSH_SERVICE".equals(intent.getAction())) {
            try {
                // On newer Android versions, starting a service from the background throws
                // IllegalStateException, which is what the fallback below handles.
                context.startService(serviceIntent);
                Logger.debug("PushServiceStarter, start, startFlag: " + startFlag + ", action: " + serviceIntent.getAction());
                // A direct start succeeded, so the fallback job is no longer needed.
                cancelJobService(context);
            } catch (IllegalStateException e) {
                Logger.error("IllegalStateException in startService :" +e.getMessage());
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    scheduleJobService(context);
                } else {
                    Logger.error("startJob need LOLLIPOP");
                }
            } catch (Throwable e) {
                // Other errors are only logged, and no job is scheduled.
                Logger.error("exception in startService :" +e.getMessage());
            }
        } else {
            Logger.warn("PushServiceStarter do not need to start.");
        }
    }

    /**
     * 通过JobScheduler在30秒后、有网络时启动JobSchedulerService（需5.0及以上）
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static void scheduleJobService(Context context) {
        // Scheduling reuses job id 1000, the same id cancelJobService removes.
        Logger.info("PushServiceStarter set Job");
        JobScheduler jobScheduler = (JobScheduler)context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (jobScheduler != null) {
            try {
                // Cancels any earlier job with this id first, so at most one is pending.
                jobScheduler.cancel(1000);
                JobInfo.Builder builder = new JobInfo.Builder(1000, new ComponentName(context.getPackageName(), JobSchedulerService.class.getName()));
                builder.setMinimumLatency(30 * 1000);
                // With the override deadline equal to the minimum latency, the job runs at about
                // 30 seconds even if no network is available by then.
                builder.setOverrideDeadline(30 * 1000);
                builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
                int result = jobScheduler.schedule(builder.build());
                Logger.debug("schedule result code =" + result);
                // schedule returns 1 on success and 0 on failure, so any non-positive code means
                // the job was not scheduled.
                if (result <= 0) {
                    Logger.error("schedule error！code =" + result);
                }
            } catch (Throwable e) {
                Logger.error("exception in startJob :" +e.getMessage());
            }
        }
    }

    public static void cancelJobService(Context context) {
        // JobScheduler exists only from Lollipop on; cancelling id 1000 when no such job is
        // pending has no effect.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                JobScheduler jobScheduler = (JobScheduler)context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                jobScheduler.cancel(1000);
            } catch (Throwable e) {
                Logger.error("exception in startJob :" + e.getMessage());
            }
        }
    }
}

package com.zallarix.pushservice.sdk.global.jobcheduler;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.zallarix.pushservice.sdk.global.ZallarixPushService;
import com.zallarix.pushservice.sdk.logger.Logger;

/**
 * Bound only from onStartJob below, so ZallarixPushService is started and held by a job rather than a
 * plain start.
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class JobSchedulerService extends JobService {

    ServiceConnection serviceConnection;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Logger.debug("JobSchedulerService onStartCommand");
        // START_STICKY asks the system to recreate this service after it is killed for memory.
        return START_STICKY;
    }


    @Override
    public boolean onStartJob(JobParameters params) {
        Logger.debug("JobSchedulerService onStartJob");

        // A fresh connection replaces the field each time; onStopJob unbinds only the latest one.
        serviceConnection = new JobServiceConnection(this);
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(getPackageName(), ZallarixPushService.class.getName()));
        // Lets the intent reach components in a package that is in the stopped state.
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        // BIND_AUTO_CREATE creates ZallarixPushService if needed and keeps it alive while the binding
        // lasts.
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);

        // True marks the job as still running, so the binding is held until onStopJob.
        return true;
    }


    @Override
    public boolean onStopJob(JobParameters params) {
        Logger.debug("JobSchedulerService onStopJob");
        // Null when onStopJob arrives without a prior onStartJob.
        if (serviceConnection != null)
            unbindService(serviceConnection);
        // False means the job is not rescheduled after being stopped.
        return false;
    }
}

/*
 * Passed to bindService by JobSchedulerService.onStartJob and later to unbindService in onStopJob;
 * both callbacks are empty, so the binding only keeps the bound service alive.
 */
package com.zallarix.pushservice.sdk.global.jobcheduler;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class JobServiceConnection implements ServiceConnection {

  final  JobSchedulerService service;

    JobServiceConnection(JobSchedulerService service) {
        this.service = service;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder iBinder) {
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
    }
}

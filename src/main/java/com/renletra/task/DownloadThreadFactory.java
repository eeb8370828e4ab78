/*
 * Names waitDownloadExecutor's threads "AsyncTask Wait Download #n", with n counting up atomically
 * from 1.
 */
package com.renletra.task;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class DownloadThreadFactory implements ThreadFactory {
    private final AtomicInteger threadNumber = new AtomicInteger(1);

    public Thread newThread(Runnable r) {
        return new Thread(r, "AsyncTask Wait Download #" + threadNumber.getAndIncrement());
    }
}

/*
 * Handles saturation of waitDownloadExecutor. Its deque takes new work at the head, so the tail
 * holds the longest-waiting task. That task is removed, cancelled if it is a FutureTask, and
 * handed to cancelExecutor; then the new task is resubmitted.
 */
package com.renletra.task;

import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;

final class DownloadRejectionPolicy extends ThreadPoolExecutor.DiscardOldestPolicy {

    @Override
    public void rejectedExecution(final Runnable r, final ThreadPoolExecutor e) {
        if (!e.isShutdown()) {
            // This cast requires a LinkedBlockingDeque queue, which is what waitDownloadExecutor
            // is built with.
            Runnable rejectedTask = ((LinkedBlockingDeque<Runnable>) e.getQueue()).pollLast();
            if (rejectedTask instanceof FutureTask) {
                final FutureTask future = (FutureTask) rejectedTask;
                future.cancel(true);
                MyAsyncTask.cancelExecutor.execute(future);
            }
            e.execute(r);
        }
    }
}

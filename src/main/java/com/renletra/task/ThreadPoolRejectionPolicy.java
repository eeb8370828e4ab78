/*
 * Saturation handler for threadPoolExecutor. That executor's deque inserts new work at the head,
 * so the tail holds the longest-waiting task. That task is removed and, if it is a FutureTask,
 * cancelled and passed to cancelExecutor. The rejected task is then resubmitted, which can land
 * here again while the pool stays full.
 */
package com.renletra.task;

import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 线程池被拒绝策略
 * 把runnble重新推至线程池内
 */
final class ThreadPoolRejectionPolicy extends ThreadPoolExecutor.DiscardOldestPolicy {

    @Override
    public void rejectedExecution(final Runnable r, final ThreadPoolExecutor e) {
        if (!e.isShutdown()) {
            Runnable rejectedTask = ((LinkedBlockingDeque<Runnable>) e.getQueue()).pollLast(); //如果队尾拿出来的是FutureTask则cancel
            if (rejectedTask instanceof FutureTask) {
                final FutureTask future = (FutureTask) rejectedTask;
                future.cancel(true);
                // The cancel above already triggers the future's done(), so a MyAsyncTask future
                // gets onCancelled(null) on the handler thread. Running it afterwards on
                // cancelExecutor does nothing further.
                MyAsyncTask.cancelExecutor.execute(future);
            }
            e.execute(r);
        }
    }
}

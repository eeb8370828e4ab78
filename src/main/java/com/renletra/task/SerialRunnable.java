/*
 * Wraps a task submitted to SerialExecutor. In finally it schedules the next queued task, so a
 * task that throws still lets the queue continue.
 */
package com.renletra.task;

class SerialRunnable implements Runnable {
    final MyAsyncTask.SerialExecutor executor;
    final Runnable runnable;

    SerialRunnable(MyAsyncTask.SerialExecutor executor, Runnable runnable) {
        this.executor = executor;
        this.runnable = runnable;
    }

    public void run() {
        try {
            runnable.run();
        } finally {
            executor.scheduleNext();
        }
    }
}

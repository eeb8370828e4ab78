/*
 * Callable behind each task's future. It marks the task invoked, lowers its thread to background
 * priority, runs doInBackground with the stored params and posts the result.
 */
package com.renletra.task;

class TaskWorker extends MyAsyncTask.WorkerCallable {
    final MyAsyncTask task;

    TaskWorker(MyAsyncTask task) {
        this.task = task;
    }

    @Override
    public Object call() {
        // Set first, so a later done() on the future sees the worker ran and does not post a
        // second result.
        task.taskInvoked.set(true);

        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        return task.postResult(task.doInBackground(params));
    }
}

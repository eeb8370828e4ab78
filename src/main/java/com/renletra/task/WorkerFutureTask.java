/*
 * Future that reports a MyAsyncTask's outcome once it completes.
 */
package com.renletra.task;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

class WorkerFutureTask extends FutureTask {
    final MyAsyncTask task;

    WorkerFutureTask(MyAsyncTask task, Callable callable) {
        super(callable);
        this.task = task;
    }

    @Override
    protected void done() {
        try {
            task.finish(get());
        } catch (InterruptedException ignore) {

        } catch (ExecutionException e) {
            throw new RuntimeException("An error occured while executing doInBackground()",
                    e.getCause());
        } catch (CancellationException e) {
            task.finish(null);
        } catch (Throwable t) {
            throw new RuntimeException("An error occured while executing "
                    + "doInBackground()", t);
        }
    }
}

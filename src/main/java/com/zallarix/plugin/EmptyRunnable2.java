/*
 * A Runnable whose run does nothing, for callers that require a task.
 */
package com.zallarix.plugin;

final class EmptyRunnable2
implements Runnable {
    EmptyRunnable2() {
    }

    @Override
    public void run() {
    }
}

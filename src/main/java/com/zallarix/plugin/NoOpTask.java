/*
 * A Runnable whose run() body is empty, so posting it has no effect.
 */
package com.zallarix.plugin;

final class NoOpTask implements Runnable {

    public void run() {
    }
}

/*
 * A second Runnable with an empty run() body; posting it has no effect.
 */
package com.zallarix.plugin;

final class NoOpTaskTwo implements Runnable {

    public void run() {
    }
}

/*
 * Runs no code; it fits wherever a Runnable is required.
 */
package com.zallarix.plugin;

/**
 * 空操作
 */
final class EmptyRunnable implements Runnable {
    @Override 
    public void run() {
        //nothing
    }
}

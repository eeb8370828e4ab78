/*
 * Asks the current map for a snapshot and lets SnapshotSaveCallback save it when the bitmap is
 * ready. The map must already exist when this runs.
 */
package com.zallarix.plugin;

final class SnapshotTask implements Runnable {
    public void run() {
        DYGoogleMap.instance.googleMap.snapshot(new SnapshotSaveCallback(this));
    }
}

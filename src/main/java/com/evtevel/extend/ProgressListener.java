package com.evtevel.extend;

/**
 * Progress of an upload or download in bytes. Returning false cancels the transfer.
 */
public interface ProgressListener {
    boolean onProgress(int current, int total);
}

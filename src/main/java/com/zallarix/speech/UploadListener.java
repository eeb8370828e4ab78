/*
 * Forwards upload progress to the engine's onUpload as a whole percent keyed by task id, e.g. 300
 * of 1200 gives 25, with an empty result string.
 */
package com.zallarix.speech;

import com.evtevel.extend.ProgressListener;

class UploadListener implements ProgressListener {
    final  UploadTask task;
    UploadListener(UploadTask task) {
        this.task = task;
    }

    @Override
    public boolean onProgress(int current, int total) {
        SimpleSpeechHttpEngineJava.getInstance().onUpload(this.task.id, (int) (current * 100.0 / total), "");
        return true;
    }
}

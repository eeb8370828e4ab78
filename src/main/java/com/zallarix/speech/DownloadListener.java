package com.zallarix.speech;

import com.evtevel.extend.ProgressListener;

class DownloadListener implements ProgressListener {
    final  DownloadTask task;
    DownloadListener(DownloadTask task) {
        this.task = task;
    }

    @Override
    public boolean onProgress(int current, int total) {
        // Progress in percent, e.g. 512 of 2048 gives 25; none while the total is unknown (-1).
        if (total > 0) {
            SimpleSpeechHttpEngineJava.getInstance().onDownload(this.task.savePath, (int) (current * 100.0 / total));
        }
        return true;
    }
};

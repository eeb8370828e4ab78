/*
 * Runnable that calls onFinish on the listener captured at construction, telling it the scan
 * closed; a null listener is skipped.
 */
package zxing.view;

import zxing.core.StatusListener;

class CloseTask implements Runnable {
    final QrScannerView scanner;
    final StatusListener callback;

    CloseTask(QrScannerView scanner, StatusListener callback) {
        this.scanner = scanner;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback != null) {
            callback.onFinish();
        }
    }
}

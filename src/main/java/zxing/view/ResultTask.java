/*
 * Runnable that delivers a scan result to the listener captured when it was built. It calls the
 * listener's onError with the result type (1 for album, 2 for camera) and the decoded text, and
 * skips a null listener.
 */
package zxing.view;

import zxing.core.StatusListener;

class ResultTask implements Runnable {
    final QrScannerView scanner;
    final StatusListener callback;
    final int resultType;
    final String resultText;

    ResultTask(QrScannerView scanner, StatusListener callback, int resultType, String resultText) {
        this.scanner = scanner;
        this.callback = callback;
        this.resultType = resultType;
        this.resultText = resultText;
    }

    @Override
    public void run() {
        if (callback != null) {
            callback.onError(resultType, resultText);
        }
    }
}

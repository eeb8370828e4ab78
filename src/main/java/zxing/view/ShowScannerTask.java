/*
 * Runnable posted by showScannerAsync. It calls showScanner with the parent layout and listener
 * given at construction, so attaching the scanner and opening the camera happen when TaskRunner
 * runs it.
 */
package zxing.view;

import android.widget.RelativeLayout;

import zxing.core.StatusListener;

class ShowScannerTask implements Runnable {
    final QrScannerView scanner;
    final RelativeLayout layout;
    final StatusListener callback;

    ShowScannerTask(QrScannerView scanner, RelativeLayout layout, StatusListener callback) {
        this.scanner = scanner;
        this.layout = layout;
        this.callback = callback;
    }

    @Override
    public void run() {
        scanner.showScanner(layout, callback);
    }
}

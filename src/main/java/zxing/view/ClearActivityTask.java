/*
 * Runnable that drops the scanner's activity reference; destroyScanner posts it after posting the
 * cleanup task.
 */
package zxing.view;

class ClearActivityTask implements Runnable {
    final QrScannerView scanner;

    ClearActivityTask(QrScannerView scanner) {
        this.scanner = scanner;
    }

    @Override
    public void run() {
        scanner.activity = null;
    }
}

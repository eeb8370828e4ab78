/*
 * Runnable that calls the scanner's pauseAndClean, closing the camera and detaching its views.
 */
package zxing.view;

class CleanupTask implements Runnable {
    final QrScannerView scanner;

    CleanupTask(QrScannerView scanner) {
        this.scanner = scanner;
    }

    @Override
    public void run() {
        scanner.pauseAndClean();
    }
}

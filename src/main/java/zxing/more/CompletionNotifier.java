/*
 * Runnable that, when run, calls onCancel on the ScanListener it was built with, skipping a null
 * listener and keeping its CameraView owner as a field.
 */
package zxing.more;

import zxing.core.ScanListener;

class CompletionNotifier implements Runnable {
    final CameraView owner;
    final ScanListener target;

    CompletionNotifier(CameraView owner, ScanListener listener) {
        this.owner = owner;
        this.target = listener;
    }

    @Override
    public void run() {
        if (target != null) {
            target.onCancel();
        }
    }
}

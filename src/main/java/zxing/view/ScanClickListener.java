/*
 * Cancel button handler: it notifies the current listener through resume, then schedules the reset
 * that clears that listener.
 */
package zxing.view;

import android.view.View;

class ScanClickListener implements View.OnClickListener {
    final CaptureView owner;

    ScanClickListener(CaptureView captureView) {
        this.owner = captureView;
    }

    @Override
    public void onClick(View view) {
        owner.resume();
        owner.scheduleReset();
    }
}

/*
 * Empty click handler that lets CaptureView's root overlay swallow taps without acting on them.
 */
package zxing.view;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    final CaptureView owner;

    NoOpClickListener(CaptureView captureView) {
        this.owner = captureView;
    }

    @Override
    public void onClick(View view) {
    }
}

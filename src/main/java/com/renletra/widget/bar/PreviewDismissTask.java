package com.renletra.widget.bar;

import android.view.View;

/**
 * Hides the face preview once the finger has left the emoticon grid.
 */
class PreviewDismissTask implements Runnable {
    final FacePreviewListener listener;

    PreviewDismissTask(FacePreviewListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (!InputFootBar.active) {
            listener.bar.facePreview.setVisibility(View.GONE);
        }
    }
}

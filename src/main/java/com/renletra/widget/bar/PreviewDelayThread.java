package com.renletra.widget.bar;

/**
 * Plays the face preview while an emoticon is held (InputFootBar.active), about 30 frames a
 * second, then hands the dismiss task to the main thread.
 */
class PreviewDelayThread extends Thread {
    final FacePreviewListener listener;
    final PreviewDismissTask dismissTask;

    PreviewDelayThread(FacePreviewListener listener, PreviewDismissTask dismissTask) {
        this.listener = listener;
        this.dismissTask = dismissTask;
    }

    @Override
    public void run() {
        while (InputFootBar.active) {
            listener.bar.emotionView.nextFrame();
            listener.bar.emotionView.postInvalidate();
            try {
                Thread.sleep(1000 / 30);
            } catch (InterruptedException e) {
                break;
            }
        }
        listener.bar.activity.runOnUiThread(dismissTask);
    }
}

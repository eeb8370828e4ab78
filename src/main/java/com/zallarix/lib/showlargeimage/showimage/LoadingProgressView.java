package com.zallarix.lib.showlargeimage.showimage;

import android.content.Context;

import com.renletra.widget.CircleProgressView;

/**
 * Download progress of an original image, drawn as a growing wedge.
 */
public class LoadingProgressView extends CircleProgressView {

    public LoadingProgressView(Context context) {
        super(context);
    }

    /**
     * Hides the view after delay milliseconds.
     */
    public void dismiss(long delay) {
        postDelayed(new HideTask(this), delay);
    }

    static final class HideTask implements Runnable {
        final LoadingProgressView view;

        HideTask(LoadingProgressView view) {
            this.view = view;
        }

        @Override
        public void run() {
            view.setVisibility(GONE);
        }
    }
}

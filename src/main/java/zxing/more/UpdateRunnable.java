package zxing.more;

import android.view.View;

/**
 * The picture is processed: the cover over the camera controls goes away.
 */
class UpdateRunnable implements Runnable {
    final ProduceCallback callback;

    UpdateRunnable(ProduceCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.outer.outer.owner.coverView.setVisibility(View.GONE);
    }
}

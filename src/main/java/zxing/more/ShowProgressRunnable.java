package zxing.more;

import android.app.ProgressDialog;

/**
 * Shows the progress dialog when the picture takes long; removed when the result is in first.
 */
class ShowProgressRunnable implements Runnable {
    final CaptureClickListener outer;
    final ProgressDialog pd;

    ShowProgressRunnable(CaptureClickListener outer, ProgressDialog pd) {
        this.outer = outer;
        this.pd = pd;
    }

    @Override
    public void run() {
        if (outer.owner.activity != null && !outer.owner.activity.isFinishing()) {
            pd.setCancelable(false);
            pd.show();
        }
    }
}

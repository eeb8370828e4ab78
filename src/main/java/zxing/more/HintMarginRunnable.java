package zxing.more;

import android.view.ViewGroup;

/**
 * Places the camera hint just above the cropping area.
 */
class HintMarginRunnable implements Runnable {
    final CropListener listener;
    final int marginTop;

    HintMarginRunnable(CropListener listener, int marginTop) {
        this.listener = listener;
        this.marginTop = marginTop;
    }

    @Override
    public void run() {
        ViewGroup.LayoutParams params = listener.owner.hintText.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).topMargin = marginTop;
            listener.owner.hintText.setLayoutParams(params);
        }
    }
}

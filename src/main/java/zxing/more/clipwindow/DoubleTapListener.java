/*
 * Turns a double tap into an animated zoom centred on the tap: below midScale it zooms to
 * midScale, otherwise back to initScale. Returning true makes ZoomImageView.onTouch stop there,
 * and the isAnimating flag, cleared by ZoomAnimator, ignores taps while an animation runs.
 */
package zxing.more.clipwindow;

import android.view.GestureDetector;
import android.view.MotionEvent;

class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {
    final ZoomImageView view;

    DoubleTapListener(ZoomImageView view) {
        this.view = view;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (view.isAnimating) {
            return true;
        }
        float x = e.getX();
        float y = e.getY();

        if (view.getScale() < ZoomImageView.midScale) {
            view.postDelayed(view.new ZoomAnimator(ZoomImageView.midScale, x, y), 16);
            view.isAnimating = true;
        } else {
            view.postDelayed(view.new ZoomAnimator(view.initScale, x, y), 16);
            view.isAnimating = true;
        }
        return true;
    }

}

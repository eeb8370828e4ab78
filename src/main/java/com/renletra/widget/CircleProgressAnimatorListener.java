/*
 * Copies each animated value into the view's progress field and schedules a redraw for the next
 * animation frame.
 */
package com.renletra.widget;

import android.animation.ValueAnimator;

class CircleProgressAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    final CircleProgressView progressView;

    CircleProgressAnimatorListener(CircleProgressView view) {
        progressView = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Integer values, as ValueAnimator.ofInt does; any other type
        // throws ClassCastException here.
        int value = (Integer) animation.getAnimatedValue();
        progressView.progress = value;
        progressView.postInvalidateOnAnimation();
    }

}

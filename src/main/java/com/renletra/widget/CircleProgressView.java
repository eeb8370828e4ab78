/*
 * Draws progress as a filled pie wedge that starts at the left (180 degrees) and sweeps clockwise,
 * centred in the largest square that fits the view. setProgress jumps straight to the target when
 * it is zero, not above the current value, or on the first rise; otherwise it animates from the
 * current or in-flight animated value to the target, handing each frame to a
 * CircleProgressAnimatorListener. onDraw converts progress to degrees through getProgress using
 * max.
 */
package com.renletra.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressView extends View {

    private ValueAnimator animator;

    private Paint paint = new Paint();
    /**
     * Raw progress in units of max, not degrees.
     */
    int progress = 0;
    private int max = 100;
    /**
     * Only the first rising update skips the animation; it stays false afterwards, even after
     * progress is reset to 0.
     */
    private boolean firstUpdate = true;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStrokeWidth(5);
        paint.setColor(Color.parseColor("#33B5E5"));
        paint.setAntiAlias(true);
        paint.setShadowLayer(10, 0, 2, Color.BLACK);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.TRANSPARENT);

        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        int width = Math.min(w, h);
        // Example: a 300x200 view gives width 200 and the square from (50, 0) to (250, 200).
        RectF rectF = new RectF((w - width) / 2, (h - width) / 2, (w - width) / 2 + width, (h - width) / 2 + width);
        // At full progress the circle is painted transparent, so the wedge vanishes when complete;
        // the stroke width does not shape the wedge because the paint keeps its default fill
        // style.
        if (getProgress() < 360) {
            paint.setColor(Color.parseColor("#33B5E5"));
            canvas.drawArc(rectF, 180, getProgress(), true, paint);
        } else {
            paint.setColor(Color.TRANSPARENT);
            canvas.drawArc(rectF, 180, 360, true, paint);
        }
    }

    private int getProgress() {
        // Multiplying before dividing keeps integer precision: progress 25 of max 100 gives 9000 /
        // 100 = 90 degrees, while 1 of 1000 gives 0.
        return progress * 360 / max;
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        if (progress == 0) {
            if (animator != null) {
                animator.cancel();
            }
            this.progress = 0;
            invalidate();
        } else if (progress <= this.progress) {
            if (animator != null) {
                animator.cancel();
            }
            // 目标值小于当前值，不使用动画
            this.progress = progress;
            invalidate();
        } else if (firstUpdate) {
            firstUpdate = false;
            // 第一次，不使用动画
            this.progress = progress;
            invalidate();
        } else {
            // Starting from a running animator's value keeps the arc from snapping back; example:
            // midway through 20 to 60 at 40, setProgress(80) continues from 40 to 80.
            int current = this.progress;
            if ((animator != null) && animator.isRunning()) {
                current = (Integer) animator.getAnimatedValue();
                animator.cancel();
            }
            // 动画播放到 progress
            animator = ValueAnimator.ofInt(current, progress);
            animator.addUpdateListener(new CircleProgressAnimatorListener(this));
            // Runs with the ValueAnimator default duration and interpolator.
            animator.start();
        }
    }

}

package com.alexvasilkov.gestures.commons.fork;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.alexvasilkov.gestures.internal.UnitsUtils;
import com.alexvasilkov.gestures.utils.GravityUtils;
import com.alexvasilkov.gestures.views.GestureImageView;

/**
 * Replacement for the members that the modified gesture-views copy used by zxing.more and
 * zxing.ui had added to CropAreaView, and that no release has: a dashed border, a listener that
 * draws the mask and the frame itself, and a listener told of each new cropping area. The
 * cropping area, its link to the GestureImageView and the default drawing are the stock
 * CropAreaView's (com.alexvasilkov:gesture-views 2.5.2).
 */
public class CropAreaView extends com.alexvasilkov.gestures.commons.CropAreaView {

    /**
     * Told of the cropping area, in this view's coordinates, each time it is laid out.
     */
    public interface a_2 {
        void a(RectF area);
    }

    /**
     * Draws over the view: a() the part outside the cropping area, b() the frame inside it. Each
     * returns true when it drew its part, so the view draws none of its own there.
     */
    public interface b {
        boolean a(Canvas canvas, RectF cropRect);

        boolean b(Canvas canvas, RectF cropRect);
    }

    /** The stock mask colour and border width. */
    private static final int BACK_COLOR = Color.argb(160, 0, 0, 0);
    private static final float BORDER_WIDTH_DP = 2f;

    private final RectF area = new RectF();
    private final Rect tmpRect = new Rect();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private GestureImageView imageView;
    private int horizontalRules;
    private int verticalRules;
    private boolean dash = false;
    private b drawListener;
    private a_2 areaListener;

    public CropAreaView(Context context) {
        this(context, null);
    }

    public CropAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsDash(boolean dash) {
        this.dash = dash;
        invalidate();
    }

    public void setDrawListener(b listener) {
        drawListener = listener;
        invalidate();
    }

    public void setAreaListener(a_2 listener) {
        areaListener = listener;
        if (listener != null && !area.isEmpty()) {
            listener.a(new RectF(area));
        }
    }

    @Override
    public void setRulesCount(int horizontalRules, int verticalRules) {
        this.horizontalRules = horizontalRules;
        this.verticalRules = verticalRules;
        super.setRulesCount(horizontalRules, verticalRules);
    }

    @Override
    public void setImageView(GestureImageView imageView) {
        this.imageView = imageView;
        super.setImageView(imageView);
    }

    @Override
    public void update(boolean animate) {
        super.update(animate);
        if (imageView != null && getWidth() > 0 && getHeight() > 0) {
            // The area that the stock view has just placed.
            GravityUtils.getMovementAreaPosition(imageView.getController().getSettings(), tmpRect);
            area.set(tmpRect);
            if (areaListener != null) {
                areaListener.a(new RectF(area));
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        boolean masked = drawListener != null && drawListener.a(canvas, area);
        boolean framed = drawListener != null && drawListener.b(canvas, area);
        if (!masked && !framed && !dash) {
            super.onDraw(canvas);
            return;
        }
        if (!masked) {
            paint.setStyle(Paint.Style.FILL);
            paint.setPathEffect(null);
            paint.setColor(BACK_COLOR);
            canvas.drawRect(0, 0, canvas.getWidth(), area.top, paint);
            canvas.drawRect(0, area.bottom, canvas.getWidth(), canvas.getHeight(), paint);
            canvas.drawRect(0, area.top, area.left, area.bottom, paint);
            canvas.drawRect(area.right, area.top, canvas.getWidth(), area.bottom, paint);
        }
        if (!framed) {
            float borderWidth = UnitsUtils.toPixels(getContext(), BORDER_WIDTH_DP);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.WHITE);
            paint.setPathEffect(dash ? new DashPathEffect(new float[] { 4 * borderWidth, 2 * borderWidth }, 0) : null);
            paint.setStrokeWidth(0.5f * borderWidth);
            for (int i = 1; i <= verticalRules; i++) {
                float x = area.left + i * area.width() / (verticalRules + 1);
                canvas.drawLine(x, area.top, x, area.bottom, paint);
            }
            for (int i = 1; i <= horizontalRules; i++) {
                float y = area.top + i * area.height() / (horizontalRules + 1);
                canvas.drawLine(area.left, y, area.right, y, paint);
            }
            paint.setStrokeWidth(borderWidth);
            canvas.drawRect(area.left - 0.5f * borderWidth, area.top - 0.5f * borderWidth,
                    area.right + 0.5f * borderWidth, area.bottom + 0.5f * borderWidth, paint);
        }
    }
}

package zxing.more.clipwindow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * Dims everything outside the centred square clip area of ZoomImageView and outlines the square.
 * The square is inset by horizontalPadding left and right, and centred vertically.
 */
public class ClipOverlay extends View {
    private int horizontalPadding;
    private final Paint maskPaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ClipOverlay(Context context) {
        super(context);
        maskPaint.setColor(Color.argb(0xaa, 0, 0, 0));
        maskPaint.setStyle(Paint.Style.FILL);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
    }

    public void setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        int side = width - horizontalPadding * 2;
        int verticalPadding = (height - side) / 2;
        canvas.drawRect(0, 0, width, verticalPadding, maskPaint);
        canvas.drawRect(0, height - verticalPadding, width, height, maskPaint);
        canvas.drawRect(0, verticalPadding, horizontalPadding, height - verticalPadding, maskPaint);
        canvas.drawRect(width - horizontalPadding, verticalPadding, width, height - verticalPadding, maskPaint);
        canvas.drawRect(horizontalPadding, verticalPadding, width - horizontalPadding, height - verticalPadding,
                borderPaint);
    }
}

/*
 * Stacks a ZoomImageView and a ClipOverlay, each filling the layout, with the overlay added second
 * so it draws above the image. The 60 dp horizontal padding is converted to pixels once and passed
 * to both children so they share the same crop margin, and setBitmap hands the image to the zoom
 * view.
 */
package zxing.more.clipwindow;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;

public class ClipImageLayout extends RelativeLayout {
    private ZoomImageView imageView;
    private ClipOverlay clipOverlay;

    private int horizontalPadding = 60;

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        imageView = new ZoomImageView(context);
        clipOverlay = new ClipOverlay(context);

        LayoutParams lp = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        this.addView(imageView, lp);
        this.addView(clipOverlay, lp);

        // 边距单位为dp，转换为像素
        horizontalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, horizontalPadding, getResources().getDisplayMetrics());

        // Both children get the same pixel value, for example 180 px on a density-3.0 screen, so
        // their margins line up.
        imageView.setHorizontalPadding(horizontalPadding);
        clipOverlay.setHorizontalPadding(horizontalPadding);
    }

    public void setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
    }

    public void setZoomStyleFull(boolean zoomStyleFull) {
        this.imageView.setZoomStyleFull(zoomStyleFull);
    }

    public void setBitmap(Bitmap fullBm) {
        imageView.onGlobalLayout();
        imageView.setImageBitmap(fullBm);
    }
}

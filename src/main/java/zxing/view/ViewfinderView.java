/*
 * Draws a scanning overlay over the camera preview: it dims everything around an inset square
 * taken from CameraManager's framing rect, outlines that square with a thin border and L-shaped
 * corner marks, moves a scan line down it, and draws circles at stored result points. Each onDraw
 * call advances the scan line by scanStep and the alpha index by one, then schedules a redraw of
 * the square 20 ms later, so the animation keeps running while no result bitmap is set. The inset
 * tmp is recomputed on every draw from the canvas size and scanFrameLength, while the scan line's
 * starting position is set on the first draw only. The setters take effect on the next draw.
 */
package zxing.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.alexvasilkov.gestures.R;
import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import zxing.camera.CameraManager;
import com.renletra.misc.DisplayUtils;
import zxing.support.Logger;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder rectangle and partial transparency outside
 * it, as well as the laser scanner animation and result points.
 */
public class ViewfinderView extends View {

    /** 刷新界面的时间 */
    private static final long ANIMATION_DELAY = 20L;
    /**
     * Full alpha, used for the result bitmap and the current possible points; half of it is used
     * for the previous frame's points.
     */
    private static final int OPAQUE = 0xFF;

    /** 四个绿色边角对应的长度 */
    private int cornerHeight = 50;
    /**
     * cornerHeight is the length of each corner arm along the frame edge and cornerWidth its
     * thickness, both in pixels; with the defaults each arm is a 50 by 10 px bar.
     */
    private int cornerWidth = 10;
    private int cornerColor = Color.GREEN;
    /** 扫描线移动的步长 */
    private int scanSpeed = 5;

    /** 控制扫描线一闪一闪时透明度的数组，这样可以实现动画效果 */
    private static final int[] alphas = { 0, 64, 128, 192, 255, 192, 128, 64 };
    /** 扫描框的外部颜色 */
    private final int maskColor;
    /** 有结果图片时扫描框外部的颜色 */
    private final int resultColor;
    /** 扫描框边框颜色 */
    private final int frameColor;
    /** 扫描线的颜色 */
    private final int laserColor;
    /**
     * Cycled one entry per draw through laserAlphaIndex, so a full fade cycle spans eight redraws.
     */
    private final int resultPointColor;
    /**
     * Given in dp and converted with DisplayUtils.dipToPx in onDraw; 0, or a length larger than
     * the canvas's shorter side, falls back to the proportional inset.
     */
    private int scanFrameLength = 0; // 如果设置此长度 则扫描框就是长度为scanFrameLength的正方形
    /** 扫描线透明度数组的下标 */
    private int laserAlphaIndex;
    /** 是否初始化完毕？ */
    private boolean frameInitialized = false;
    /** 扫描线顶部的位置 */
    private int scanLineTop = 0;
    /** 扫描框底部在屏幕上的位置 */
    private int frameBottom = 0;
    /** 画笔 */
    private final Paint paint;
    /**
     * When non-null, onDraw uses resultColor for the mask, draws this bitmap instead of the
     * animated frame and posts no further redraw.
     */
    private Bitmap resultBitmap;
    /** density */
    private float density = 0;
    /** 扫描线每次移动的像素数 */
    private int scanStep = 0;
    /** 所有的结果点 */
    private List<Integer> resultPoints = new ArrayList<Integer>();
    // 可能的结果点
    private Collection<ResultPoint> possibleResults;
    /**
     * Set on each draw that finds possibleResults non-empty, so collected points stay around for
     * one more frame; cleared when a draw finds no new points.
     */
    private Collection<ResultPoint> lastPossibleResults;

    public ViewfinderView(Context context) {
        super(context);
        this.density = this.getContext().getResources()
                .getDisplayMetrics().density;
        this.scanStep = (int) (this.scanSpeed * this.density);
        // Initialize these once for performance rather than calling them every
        // time in onDraw().
        paint = new Paint();
        // The code-built view uses fixed ARGB colors, while the XML constructor reads the same
        // five colors from resources.
        maskColor = 0x60000000;
        resultColor = 0xB0000000;
        frameColor = 0xFF000000;
        laserColor = 0x00ADFF2F;
        resultPointColor = 0xC0FFFF00;
        laserAlphaIndex = 0;
        // Both constructors compute scanStep from the current density.
        possibleResults = new HashSet<ResultPoint>(5);
    }

    // This constructor is used when the class is built from an XML resource.
    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.density = this.getContext().getResources()
                .getDisplayMetrics().density;
        this.scanStep = (int) (this.scanSpeed * this.density);
        // Initialize these once for performance rather than calling them every
        // time in onDraw().
        paint = new Paint();
        Resources resources = getResources();
        maskColor = resources.getColor(R.color.viewfinder_mask);
        resultColor = resources.getColor(R.color.result_view);
        frameColor = resources.getColor(R.color.viewfinder_frame);
        laserColor = resources.getColor(R.color.viewfinder_laser);
        resultPointColor = resources.getColor(R.color.possible_result_points);
        laserAlphaIndex = 0;
        possibleResults = new HashSet<ResultPoint>(5);
    }

    /**
     * Draws nothing and schedules no redraw when CameraManager has no framing rect or preview rect
     * yet.
     */
    @Override
    public void onDraw(Canvas canvas) {
        // 扫描框在屏幕上的位置
        Rect frame = CameraManager.get().getFramingRect();
        if (frame == null) {
            return;
        }
        
        // 相机的实际预览尺寸
        Rect previewFrame = CameraManager.get().getFramingRectInPreview();

        if (previewFrame == null) {
            return;
        }

        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // 两边空出来部分的距离
        int tmp = 0;
        // Example: a 1080x1920 canvas, scanFrameLength 250 dp at density 3 gives 750 px, so tmp =
        // (1080 - 750) / 2 = 165. Without a length, portrait uses a tenth of the width (108), and
        // a 1920x1080 landscape canvas uses 1080 * 2.5 / 10 = 270.
        if (scanFrameLength > 0 && Math.min(width, height) >= DisplayUtils.dipToPx(scanFrameLength, getContext())) {
            tmp = width < height ? (width - DisplayUtils.dipToPx(scanFrameLength, getContext())) / 2 : (height - DisplayUtils.dipToPx(scanFrameLength, getContext())) / 2;
        } else {
            tmp = width < height ? (int) ((width * 1d) / 10) : (int) ((height * 2.5d) / 10);
        }

        // Only the first draw seeds the scan line at the inset top; later draws keep moving it
        // from where it was.
        if (!frameInitialized) {
            frameInitialized = true;
            scanLineTop = frame.top + tmp;
            frameBottom = frame.bottom - tmp;

            Logger.debug(TAG, "onDraw, frame: " + frame + ", width: " + width
                    + ", height: " + height + ", tmp: " + tmp);
        }

        // Draw the exterior (i.e. outside the frame) with alpha, so that it seems
        // dimmed
        paint.setColor(resultBitmap != null ? resultColor : maskColor);
        // The four rectangles cover the whole canvas outside the inset square: a full-width top
        // band, full-height left and right bands below it, and a bottom strip between them.
        canvas.drawRect(0, 0, width, frame.top + tmp, paint); // top
        canvas.drawRect(0, frame.top + tmp, frame.left + tmp, height, paint); // left
        canvas.drawRect(frame.right - tmp, frame.top + tmp, width, height, paint); // right
        canvas.drawRect(frame.left + tmp, frame.bottom - tmp, frame.right - tmp,
                height, paint); // bottom
        // This branch posts no further redraw, so the scan line stops until clearResultBitmap
        // invalidates the view.
        if (resultBitmap != null) {
            // Draw the opaque result bitmap over the scanning rectangle
            paint.setAlpha(OPAQUE);
            canvas.drawBitmap(resultBitmap, frame.left, frame.top, paint);
        } else {
            // 画扫描框的边框
            paint.setColor(frameColor);
            // Border bars about two pixels thick along the top, left, right and bottom edges of
            // the inset square.
            canvas.drawRect(frame.left + tmp, frame.top + tmp, frame.right - tmp + 1, frame.top + tmp + 2, paint);
            canvas.drawRect(frame.left + tmp, frame.top + tmp + 2, frame.left + tmp + 2, frame.bottom - tmp - 1, paint);
            canvas.drawRect(frame.right - tmp - 1, frame.top + tmp, frame.right - tmp + 1, frame.bottom - tmp - 1, paint);
            canvas.drawRect(frame.left + tmp, frame.bottom - tmp - 1, frame.right - tmp + 1, frame.bottom - tmp + 1, paint);
            paint.setColor(laserColor);
            // The alpha is applied and then the index advances modulo eight, giving 0, 64, 128,
            // 192, 255, 192, 128, 64 and repeating.
            paint.setAlpha(alphas[laserAlphaIndex]);
            laserAlphaIndex = (laserAlphaIndex + 1) % alphas.length;

            // 画四个绿色边角
            paint.setColor(cornerColor);
            // Each corner is two rectangles forming an L: one bar cornerHeight long along one
            // edge, then a second bar that starts after the first one's thickness so the overlap
            // is not drawn twice.
            canvas.drawRect(frame.left + tmp,
                    frame.top + tmp,
                    frame.left + tmp + cornerHeight,
                    frame.top + tmp + cornerWidth, paint);
            canvas.drawRect(frame.left + tmp,
                    frame.top + tmp + cornerWidth,
                    frame.left + tmp + cornerWidth,
                    frame.top + tmp + cornerHeight, paint);
            canvas.drawRect(frame.left + tmp,
                    frame.bottom - tmp - cornerHeight, frame.left + tmp
                    + cornerWidth, frame.bottom - tmp - cornerWidth, paint);
            canvas.drawRect(frame.left + tmp, frame.bottom - tmp - cornerWidth,
                    frame.left + tmp + cornerHeight, frame.bottom - tmp,
                    paint);
            canvas.drawRect(frame.right - tmp - cornerHeight, frame.bottom - tmp
                    - cornerWidth, frame.right - tmp, frame.bottom - tmp, paint);
            canvas.drawRect(frame.right - tmp - cornerWidth, frame.bottom - tmp
                    - cornerHeight, frame.right - tmp, frame.bottom - tmp
                    - cornerWidth, paint);
            canvas.drawRect(frame.right - tmp - cornerWidth,
                    frame.top + tmp, frame.right - tmp, frame.top + tmp
                    + cornerHeight, paint);
            canvas.drawRect(frame.right - tmp - cornerHeight, frame.top + tmp,
                    frame.right - tmp - cornerWidth, frame.top + tmp
                    + cornerWidth, paint);

            // 控制扫描线上下移动
            scanLineTop += scanStep;
            // Wraps back to the inset top once the line's top comes within 25 px of the inset
            // bottom, keeping the 25 px tall line inside the square.
            if (scanLineTop >= frame.bottom - tmp - 25) {
                scanLineTop = frame.top + tmp;
            }

            // Draw the "laser scanner" line to show decoding is active
            Rect scanLineRect = new Rect();

            scanLineRect.left = frame.left + tmp;
            scanLineRect.right = frame.right - tmp;
            scanLineRect.top = scanLineTop;
            scanLineRect.bottom = scanLineTop + 25;

            // getIdentifier returns 0 when no drawable named qrcode_scan_line exists in the app
            // package; then a 9 px tall bar inset 8 px per side is drawn instead of the stretched
            // bitmap.
            int id = getResources().getIdentifier("qrcode_scan_line", "drawable", getContext().getPackageName());
            if (id == 0) {
                canvas.drawRect(frame.left + tmp + 8, scanLineTop - 1, frame.right - tmp - 8, scanLineTop + 8, paint);
            } else {
                canvas.drawBitmap(((BitmapDrawable) getResources().getDrawable(id)).getBitmap(), null, scanLineRect, paint);
            }
            

            float scaleX = frame.width() / (float) previewFrame.width();
            float scaleY = frame.height() / (float) previewFrame.height();
            // 当前区域的点
            Collection<ResultPoint> currentPossible = possibleResults;

            // 上次区域的点
            Collection<ResultPoint> currentLast = lastPossibleResults;

            // The collecting set is swapped out so points added while drawing go into a fresh set,
            // and the points just shown become the previous frame's.
            if (currentPossible.isEmpty()) {
                lastPossibleResults = null;
            } else {
                possibleResults = new HashSet<ResultPoint>(5);
                lastPossibleResults = currentPossible;
                paint.setAlpha(OPAQUE);
                paint.setColor(resultPointColor);
            }

            if (currentLast != null) {
                paint.setAlpha(OPAQUE / 2);
                paint.setColor(resultPointColor);
            }

            // 每隔20毫秒刷新一次界面
            postInvalidateDelayed(ANIMATION_DELAY, frame.left + tmp,
                    frame.top + tmp, frame.right - tmp, frame.bottom - tmp);
        }
        
        // Drawn whether or not a result bitmap is shown; a list [10, 20] puts one circle of radius
        // 15 at (frame.left + 10, frame.top + 20).
        if (!resultPoints.isEmpty()) {
            Paint tp = new Paint();
            tp.setColor(0xff00ff00);
            tp.setStrokeWidth(10);
            for (int i = 0; i < resultPoints.size(); i = i + 2) {
                canvas.drawCircle(frame.left + resultPoints.get(i), frame.top + resultPoints.get(i + 1), 15, tp);
            }
        }
        
    }

    /**
     * 取消显示图片
     */
    public void clearResultBitmap() {
        resultBitmap = null;
        // The next onDraw takes the animated branch again and reposts its own delayed redraw,
        // which restarts the animation.
        invalidate();
    }

    private static final String TAG = "ViewfinderView";

    public void addPossibleResult(ResultPoint point) {
        try {
            // Points collect in the current set until the next onDraw swaps it out.
            possibleResults.add(point);
        } catch (NullPointerException e) {
            Logger.error("find view", "null pointer ?!");
        }

    }

    /**
     * 设置扫描框四个角的宽度 单位（像素）
     * 
     * @param cornerWidth
     */
    public void setCornerWidth(int cornerWidth) {
        this.cornerWidth = cornerWidth;
    }

    /**
     * 设置扫描框四个角的长度 单位（像素）
     * 
     * @param cornerHeight
     */
    public void setCornerHeight(int cornerHeight) {
        this.cornerHeight = cornerHeight;
    }

    /**
     * 设置扫描框四个角的颜色
     * 
     * @param cornerColor
     */
    public void setCornerColor(int cornerColor) {
        this.cornerColor = cornerColor;
    }

    /**
     * 设置扫描线移动的步长
     * 
     * @param scanSpeed
     *            步长，步数越小，移动越慢
     */
    public void setScanSpeed(int scanSpeed) {
        // Zero or negative speeds fall back to 5; the step is recomputed with the density captured
        // at construction.
        if (scanSpeed <= 0) {
            scanSpeed = 5;
        }
        this.scanSpeed = scanSpeed;

        this.scanStep = (int) (density * this.scanSpeed);
    }

    /**
     * 设置扫描框的边长
     * 
     * @param scanFrameLength
     */
    public void setScanFrameLength(int scanFrameLength) {
        // Read on every onDraw, so a new length changes the inset on the next draw.
        this.scanFrameLength = scanFrameLength;
    }

}

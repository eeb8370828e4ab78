/*
 * Paints the scanning overlay above the camera preview. Each onDraw takes the framing rect from
 * the CameraManager singleton and shrinks it on every side by a gap derived from the canvas size.
 * It then draws the dim mask, the border, green corner marks and a moving scan line. Each frame
 * schedules a redraw of the inner box 20 ms later, so the animation keeps running until a result
 * bitmap is present. The scan line position, pulse index and the two result-point sets carry over
 * from one frame to the next.
 */
package zxing.more;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.alexvasilkov.gestures.R;
import com.google.zxing.ResultPoint;

import java.util.Collection;
import java.util.HashSet;

import zxing.camera.CameraManager;
import zxing.view.ViewfinderView;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder rectangle and partial
 * transparency outside it, as well as the laser scanner animation.
 * 描述 :  自定义的扫描框的视图组件
 * * 使用 :   在xml中声明
 */
public class CameraFinderView extends ViewfinderView {
    /**
     * 常量, 扫描动画的透明度序列
     */
    private static final int[] pulseAlphas = {0, 64, 128, 192, 255, 192, 128, 64};

    /**
     * Mask colour used outside the scan box while scanning.
     */
    private final int maskColor2;

    /**
     * Mask colour used instead of maskColor2 while resultBitmap2 is non-null.
     */
    private final int resultColor2;

    private final int frameColor2;

    private final int laserColor2;

    private final int pointColor;

    private final Paint paint2;

    /**
     * 定时器动画运行的次数索引
     */
    private int pulseIndex;

    /**
     * When non-null, onDraw shows this bitmap at the frame's top-left and skips the animation;
     * clearResultBitmap resets it.
     */
    private Bitmap resultBitmap2;

    /**
     * Points added by addPossibleResult since the last frame; onDraw swaps this set into
     * lastResults.
     */
    private Collection<ResultPoint> possibleResultPoints;

    private Collection<ResultPoint> lastResults;

    /**
     * Makes the scan line bounds get set on the first draw that has a valid frame, not in the
     * constructors.
     */
    private boolean initialized = false;

    /**
     * 扫描线的顶部位置
     */
    private int scanLineTop2 = 0;

    private int scanLineBottom = 0;

    private float density2 = 0;

    /**
     * 扫描步进
     */
    private int scanStep2 = 0;

    /**
     * Used when the view is built in code: colours are fixed ARGB values instead of resources. The
     * step is 8 dp, so density 3 gives 24 px per frame.
     */
    public CameraFinderView(Context context) {
        super(context);
        this.density2 = getContext().getResources().getDisplayMetrics().density;//屏幕密度
        // 扫描步进
        this.scanStep2 = (int) (8 * this.density2);

        paint2 = new Paint();
        Resources resources2 = getResources();
        maskColor2 = 0x60000000;
        resultColor2 = 0xB0000000;
        frameColor2 = 0xFF000000;

        laserColor2 = 0x00ADFF2F;//激光绘制颜色

        pointColor = 0xC0FFFF00;
        pulseIndex = 0;
        possibleResultPoints = new HashSet<>(5);
    }

    /**
     * Used when inflated from XML: all colours come from the library's colour resources.
     */
    public CameraFinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.density2 = getContext().getResources().getDisplayMetrics().density;
        this.scanStep2 = (int) (8 * this.density2);
        // Initialize these once for performance rather the calling them every time in onDraw().
        paint2 = new Paint();
        Resources resources2 = getResources();
        maskColor2 = resources2.getColor(R.color.viewfinder_mask);
        resultColor2 = resources2.getColor(R.color.result_view);
        frameColor2 = resources2.getColor(R.color.viewfinder_frame);
        laserColor2 = resources2.getColor(R.color.viewfinder_laser);
        pointColor = resources2.getColor(R.color.possible_result_points);

        pulseIndex = 0;
        possibleResultPoints = new HashSet<>(5);
    }

    @Override
    public void onDraw(Canvas canvas) {
        //检测当前的视图中的摄像头框架是否可用
        Rect frame = CameraManager.get().getFramingRect();
        //检测当前的摄像头的预览显示背景框
        Rect previewFrame = CameraManager.get().getFramingRectInPreview();
        // Both rects are needed before anything can be drawn; the view stays blank until the
        // camera is set up.
        if (frame == null || previewFrame == null) {
            //为空的时候，代表尚未初始化
            return;
        }

        //计算调试视图中间的区域
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // The same inset is taken from each side of the frame. Portrait uses 15% of the width and
        // landscape 25% of the height; a 1080x1920 canvas gives gap 162.
        int gap = 0;
        if (width < height) {
            gap = (int) (width * 1.5 / 10);
        } else {
            gap = (int) (height * 2.5 / 10);
        }
        if (!initialized) {
            //初始化标记
            initialized = true;
            scanLineTop2 = frame.top + gap;
            scanLineBottom = frame.bottom - gap;
        }

        if (resultBitmap2 != null) {
            // 当解码成功后，阴影区域颜色为结果显示颜色
            paint2.setColor(resultColor2);
        } else {
            paint2.setColor(maskColor2);
        }

        //绘制扫描框外的遮罩
        canvas.drawRect(0, 0, width, frame.top + gap, paint2);
        canvas.drawRect(0, frame.top + gap, frame.left + gap, height, paint2);
        canvas.drawRect(frame.right - gap, frame.top + gap, width, height, paint2);
        canvas.drawRect(frame.left + gap, frame.bottom - gap, frame.right - gap, height, paint2);

        if (resultBitmap2 != null) {
            //当结果位图存在的时候
            paint2.setAlpha(255);
            // The result bitmap is placed at the raw frame corner, not at the inset box.
            canvas.drawBitmap(resultBitmap2, frame.left, frame.top, paint2);
        } else {
            // 绘制扫描框边线
            paint2.setColor(frameColor2);
            // Border lines about 2 px thick along the four inner edges of the inset box.
            canvas.drawRect(frame.left + gap, frame.top + gap, frame.right - gap + 1, frame.top + gap + 2, paint2);
            canvas.drawRect(frame.left + gap, frame.top + gap + 2, frame.left + gap + 2, frame.bottom - gap - 1, paint2);
            canvas.drawRect(frame.right - gap - 1, frame.top + gap, frame.right - gap + 1, frame.bottom - gap - 1, paint2);
            canvas.drawRect(frame.left + gap, frame.bottom - gap - 1, frame.right - gap + 1, frame.bottom - gap + 1, paint2);


            paint2.setColor(laserColor2);
            paint2.setAlpha(pulseAlphas[pulseIndex]);
            // Cycles 0..7 and wraps to 0 after the last of the eight alpha values.
            pulseIndex = (pulseIndex + 1) % pulseAlphas.length;

            //绘制四个角标
            paint2.setColor(Color.GREEN);//可更改
            // Each corner mark is two rectangles that form an L with 50 px arms, 10 px thick;
            // these sizes are raw pixels and are not scaled by density.
            canvas.drawRect(frame.left + gap, frame.top + gap, frame.left + gap + 50, frame.top + gap + 10, paint2);
            canvas.drawRect(frame.left + gap, frame.top + gap + 10, frame.left + gap + 10, frame.top + gap + 50, paint2);

            canvas.drawRect(frame.left + gap, frame.bottom - gap - 50, frame.left + gap + 10, frame.bottom - gap - 10, paint2);
            canvas.drawRect(frame.left + gap, frame.bottom - gap - 10, frame.left + gap + 50, frame.bottom - gap, paint2);

            canvas.drawRect(frame.right - gap - 50, frame.bottom - gap - 10, frame.right - gap, frame.bottom - gap, paint2);
            canvas.drawRect(frame.right - gap - 10, frame.bottom - gap - 50, frame.right - gap, frame.bottom - gap - 10, paint2);

            canvas.drawRect(frame.right - gap - 10, frame.top + gap, frame.right - gap, frame.top + gap + 50, paint2);
            canvas.drawRect(frame.right - gap - 50, frame.top + gap, frame.right - gap - 10, frame.top + gap + 10, paint2);


            // Moves the line down one step per frame and wraps it to the inset top once it reaches
            // 25 px above the inset bottom. With top 300, bottom 900 and step 24, it resets when
            // it reaches 875 or more.
            scanLineTop2 += scanStep2;
            if (scanLineTop2 >= frame.bottom - gap - 25) {
                scanLineTop2 = frame.top + gap;
            }
            Rect lineRect = new Rect();
            lineRect.left = frame.left + gap;
            lineRect.right = frame.right - gap;
            lineRect.top = scanLineTop2;
            lineRect.bottom = scanLineTop2 + 25;
            // Looks up a drawable named qrcode_scan_line at runtime. getIdentifier returns 0 when
            // it is absent, and a plain bar inset 8 px is drawn instead. If it exists, the
            // drawable must be a BitmapDrawable, because it is cast, and it is stretched into the
            // 25 px tall lineRect.
            int resId = getResources().getIdentifier("qrcode_scan_line", "drawable", getContext().getPackageName());
            boolean isRect = (resId == 0);
            if (isRect) {
                canvas.drawRect(frame.left + gap + 8, scanLineTop2 - 1, frame.right - gap - 8, scanLineTop2 + 8, paint2);
            } else {
                Drawable lineDrawable = getResources().getDrawable(resId);
                Bitmap lineBitmap = ((BitmapDrawable) lineDrawable).getBitmap();
                canvas.drawBitmap(lineBitmap, null, lineRect, paint2);
            }

            float scaleX = frame.width() / (float) previewFrame.width();
            float scaleY = frame.height() / (float) previewFrame.height();

            // 轮换可能的结果点集合
            Collection<ResultPoint> currentPossible = possibleResultPoints;
            Collection<ResultPoint> currentLast = lastResults;
            if (currentPossible.isEmpty()) {
                lastResults = null;
            } else {
                possibleResultPoints = new HashSet<>(5);
                lastResults = currentPossible;
                paint2.setAlpha(255);
                paint2.setColor(pointColor);
            }
            if (currentLast != null) {
                paint2.setAlpha(127);
                paint2.setColor(pointColor);
            }

            // Request another update at the animation interval, but only repaint
            // the
            // laser line, not the entire viewfinder mask.
            postInvalidateDelayed(20L, frame.left + gap, frame.top + gap, frame.right - gap, frame.bottom
                    - gap);
        }

    }

    @Override
    public void clearResultBitmap() {
        // invalidate triggers onDraw, which goes back into the animation branch and schedules the
        // 20 ms redraws again.
        resultBitmap2 = null;
        invalidate();
    }

    @Override
    public void addPossibleResult(ResultPoint point) {
        // Stored in a HashSet, so points equal under ResultPoint.equals are kept once per frame.
        possibleResultPoints.add(point);
    }

}

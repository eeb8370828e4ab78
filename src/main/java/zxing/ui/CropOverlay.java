/*
 * Draws the decoration around the scanner's crop area: a translucent mask outside the crop
 * rectangle, green corners, a frame, dashed centre lines and, while scanning, a moving green bar
 * with a fading grid trailing above it. Method a paints the mask and b the rest. Each time b draws
 * while scanning, it advances the bar and posts a 20 ms delayed message to a main-looper
 * CropHandler. That handler's invalidateRect repaints the rect, which calls b again, so
 * setScanning(false) ends the loop.
 */
package zxing.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.alexvasilkov.gestures.commons.fork.CropAreaView;

import java.lang.ref.WeakReference;

/**
 * Overlay of {@link com.alexvasilkov.gestures.commons.CropAreaView}
 * 
 * 控制绘制「裁剪区域」外部的灰色部分
 * 控制绘制「裁剪区域」的格子和四个角的绿色部分
 */
public class CropOverlay implements CropAreaView.b
{
    // 掩模
    private static final int maskColor = Color.argb(0xa0, 0x00, 0x00, 0x0); //alpha=160, red=green=blue=0
    // 边框颜色
    private static final int frameColor = Color.argb(0xff, 0x53, 0xC1, 0x55);
    // 网格颜色
    private static final int gridColor = Color.argb(0xa0, 0xff, 0xff, 0xff); //alpha=160, red=green=blue=255
    // 扫描条颜色
    private static final int laserColor = Color.argb(0xff, 0x53, 0xC1, 0x55);

    // 四个角的宽度
    private int cornerThickness = 4;
    // 角的长度
    private int cornerLength = 20;

    /**
     * 扫描条最快速度
     */
    private int maxSpeed = 8;
    /**
     * Pixel distance (after dp conversion) from the rect's top or bottom within which the bar
     * moves at speed 1.
     */
    private int minEdge = 4;

    /**
     * 光束线宽
     */
    private int strokeWidth = 1;
    /**
     * 是否正在扫描
     */
    private boolean scanning = false;
    /**
     * 扫描条当前Y坐标
     */
    private float lineY = 0f;
    /**
     * 扫描条当前的速度
     */
    private int speed = 0;
    /**
     * Bar offset at which acceleration reached maxSpeed. Zero means the bar is still accelerating;
     * once set, the bar slows when the distance left to the bottom drops below it.
     */
    private float turnPoint = 0;

    /**
     * The view is held weakly, so once it is gone the invalidate helpers do nothing.
     */
    private WeakReference<View> viewRef = null;
    private Handler handler = null;

    private Paint maskPaint = null;
    private Paint cornerPaint = null;
    private Paint gridPaint = null;
    private Paint laserPaint = null;
    private Paint beamPaint = null;

    private RectF tmpRect = new RectF();
    private Path gridPath = new Path();

    public CropOverlay(View view)
    {
        viewRef = new WeakReference<View>(view);

        // initPaints rescales the dp fields in place, so it must run once per instance; a second
        // call would convert pixel values again.
        initPaints(view.getContext());
        initHandler();
        invalidateView();
    }

    private void initPaints(Context context)
    {
        cornerLength = ScreenMetrics.dipToRoundedPixels(cornerLength, context);
        cornerThickness = ScreenMetrics.dipToRoundedPixels(cornerThickness, context);
        strokeWidth = ScreenMetrics.dipToRoundedPixels(strokeWidth, context);
        maxSpeed = ScreenMetrics.dipToRoundedPixels(maxSpeed, context);
        minEdge = ScreenMetrics.dipToRoundedPixels(minEdge, context);

        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        maskPaint.setStyle(Paint.Style.FILL);
        maskPaint.setColor(maskColor);

        cornerPaint = new Paint();
        cornerPaint.setAntiAlias(true);
        cornerPaint.setStrokeWidth(1);
        cornerPaint.setColor(frameColor);

        gridPaint = new Paint();
        gridPaint.setAntiAlias(true);
        int on = ScreenMetrics.dipToRoundedPixels(10, context);
        int off = ScreenMetrics.dipToRoundedPixels(5, context);
        gridPaint.setPathEffect(new DashPathEffect(new float[] { on, off }, 1));
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(gridColor);
        gridPaint.setStrokeWidth(2);

        laserPaint = new Paint();
        laserPaint.setAntiAlias(true);
        laserPaint.setStyle(Paint.Style.FILL);
        laserPaint.setColor(laserColor);

        beamPaint = new Paint();
        beamPaint.setStyle(Paint.Style.FILL);
        beamPaint.setStrokeWidth(strokeWidth);
    }

    private void initHandler()
    {
        // Bound to the main looper, so handleMessage and the view invalidation it triggers run on
        // the UI thread.
        handler = new CropHandler(this, Looper.getMainLooper());
    }

    private void invalidateView()
    {
        View view = viewRef.get();
        if (view != null)
            view.invalidate();
    }

    void invalidateRect(RectF r)
    {
        View view = viewRef.get();
        if (view != null)
            view.invalidate((int)r.left, (int)r.top, (int)r.right, (int)r.bottom);
    }

    /**
     * 设置是否正在扫描状态
     *
     */
    public void setScanning(boolean state)
    {
        // Only a real change resets the animation: the bar restarts at the top with speed 1 and no
        // turn point, and the invalidation draws a frame that posts the next tick if scanning.
        if (scanning != state)
        {
            scanning = state;
            lineY = 0;
            speed = 1;
            turnPoint = 0;
            invalidateView();
        }
    }

    // CropAreaView.b interface implementation
    // 绘制四个屏幕幕布
    @Override
    public boolean a(Canvas canvas, RectF cropRect)
    {
        // The four mask rectangles tile the area outside cropRect without overlap. Top and bottom
        // span the full width, while left and right span only from cropRect.top to bottom, so no
        // area is darkened twice.
        tmpRect.set(0, 0, canvas.getWidth(), cropRect.top);
        canvas.drawRect(tmpRect, maskPaint); //上
        tmpRect.set(0, cropRect.bottom, canvas.getWidth(), canvas.getHeight());
        canvas.drawRect(tmpRect, maskPaint); //下
        tmpRect.set(0, cropRect.top, cropRect.left, cropRect.bottom);
        canvas.drawRect(tmpRect, maskPaint); //左
        tmpRect.set(cropRect.right, cropRect.top, canvas.getWidth(), cropRect.bottom);
        canvas.drawRect(tmpRect, maskPaint); //右
        return true;
    }

    /**
     * 绘制顺序：四个角->边框->网格->扫描条
     */
    @Override
    public boolean b(Canvas canvas, RectF cropRect)
    {
        // Corners (绘制「裁剪区域」的四个角，角的长度 cornerLength,角的宽度 cornerThickness)
        cornerPaint.setStyle(Paint.Style.FILL);
        // Each corner is an L made of two rectangles inside cropRect: cornerLength by
        // cornerThickness horizontally and cornerThickness by cornerLength vertically.
        tmpRect.set(cropRect.left, cropRect.top, cropRect.left + cornerLength, cropRect.top + cornerThickness);
        canvas.drawRect(tmpRect, cornerPaint); //绘制第一个角的水平
        tmpRect.set(cropRect.left, cropRect.top, cropRect.left + cornerThickness, cropRect.top + cornerLength);
        canvas.drawRect(tmpRect, cornerPaint); //绘制第一个角的铅垂
        tmpRect.set(cropRect.right - cornerLength, cropRect.top, cropRect.right, cropRect.top + cornerThickness);
        canvas.drawRect(tmpRect, cornerPaint); //右上，同理
        tmpRect.set(cropRect.right - cornerThickness, cropRect.top, cropRect.right, cropRect.top + cornerLength);
        canvas.drawRect(tmpRect, cornerPaint);
        tmpRect.set(cropRect.left, cropRect.bottom - cornerThickness, cropRect.left + cornerLength, cropRect.bottom);
        canvas.drawRect(tmpRect, cornerPaint); //左下，同理
        tmpRect.set(cropRect.left, cropRect.bottom - cornerLength, cropRect.left + cornerThickness, cropRect.bottom);
        canvas.drawRect(tmpRect, cornerPaint);
        tmpRect.set(cropRect.right - cornerLength, cropRect.bottom - cornerThickness, cropRect.right, cropRect.bottom);
        canvas.drawRect(tmpRect, cornerPaint); //右下，同理
        tmpRect.set(cropRect.right - cornerThickness, cropRect.bottom - cornerLength, cropRect.right, cropRect.bottom);
        canvas.drawRect(tmpRect, cornerPaint);

        // Frame
        cornerPaint.setStyle(Paint.Style.STROKE);
        // The frame reuses cornerPaint in STROKE style with its 1 px stroke, which is why the
        // corner block sets FILL again at the start of every draw.
        canvas.drawRect(cropRect, cornerPaint);
     
        // 绘制网格
        float margin = cropRect.width() * 0.2f / 2f;  //区域宽度的10%间距
        if (margin < 0)
            margin = 0;
        gridPath.reset();
        gridPath.moveTo(cropRect.left + margin, cropRect.top + cropRect.height() / 2);
        gridPath.lineTo(cropRect.right - margin, cropRect.top + cropRect.height() / 2);
        canvas.drawPath(gridPath, gridPaint); //绘制中间的水平
        margin = cropRect.height() * 0.2f / 2f;  //区域高度的10%间距
        if (margin < 0)
            margin = 0;
        gridPath.reset();
        gridPath.moveTo(cropRect.left + cropRect.width() / 2, cropRect.top + margin);
        gridPath.lineTo(cropRect.left + cropRect.width() / 2, cropRect.bottom - margin);
        canvas.drawPath(gridPath, gridPaint); //绘制中间铅垂
    
        if (scanning)
        {
            // The bar is 8 px tall, and lineY is its offset from cropRect.top rather than a canvas
            // coordinate.
            tmpRect.set(cropRect.left, cropRect.top + lineY, cropRect.right, cropRect.top + lineY + 8);
            canvas.drawRect(tmpRect, laserPaint); //扫描条,高度8

            // Despite its name, imageHeight is the top offset of the trail, which reaches a
            // quarter of the rect height above the bar and is clamped at the rect top. For height
            // 400 and lineY 150 it is 50, so the trail spans offsets 50 to 150.
            float imageHeight = lineY - cropRect.height() * 0.25f; //尾部的高度
            if (imageHeight < 0)
                imageHeight = 0;


            float startY = lineY;

            // 渐变色, alpha从80->0, r/g/b:34/153/84
            int p_color = Color.argb(80, 34, 153, 84);
            int m_color = Color.argb(20, 34, 153, 84);
            int n_color = Color.argb(0, 34, 153, 84);
            // The gradient runs upward from the bar over a quarter of the height, fading through
            // alpha 80, 20 and 0; CLAMP keeps it transparent beyond that.
            beamPaint.setShader(new LinearGradient(cropRect.left + cropRect.width() / 2, cropRect.top + startY,
                    cropRect.left + cropRect.width() / 2, cropRect.top + startY - cropRect.height() * 0.25f,
                    new int[] {p_color, m_color, n_color},
                    new float[] {0.3f, 0.8f, 1f}, Shader.TileMode.CLAMP));
            tmpRect.set(cropRect.left, cropRect.top + imageHeight, cropRect.right, cropRect.top + startY);
            canvas.drawRect(tmpRect, beamPaint);

            // 渐变色, alpha从80->0, r/g/b:125/206/160 给格子里面上颜色的
            p_color = Color.argb(0x50, 0x7D, 0xCE, 0xA0);
            m_color = Color.argb(0x14, 0x7D, 0xCE, 0xA0);
            n_color = Color.argb(0x0, 0x7D, 0xCE, 0xA0);
            beamPaint.setShader(new LinearGradient(cropRect.left + cropRect.width() / 2, cropRect.top + startY,
                    cropRect.left + cropRect.width() / 2, cropRect.top + startY - cropRect.height() * 0.25f,
                    new int[] {p_color, m_color, n_color},
                    new float[] {0.3f, 0.8f, 1f}, Shader.TileMode.CLAMP));
            // Grid spacing is a thirtieth of the width but at least 10 px, so a 600 px wide rect
            // gives 20.
            int span = Math.max(10, (int)(cropRect.width() / 30));
            float scanLineY = startY - span;
            // 扫描条往上的部分
            for (; scanLineY > imageHeight; scanLineY -= span)
            {
                canvas.drawLine(cropRect.left, cropRect.top + scanLineY, cropRect.right, cropRect.top + scanLineY, beamPaint);
            }

            // 尾部的竖直格线
            for (float z = span; z < cropRect.width(); z += span)
            {
            	// Vertical trail lines are placed every span across the width, running from the
            	// bar up to the trail top.
            	canvas.drawLine(cropRect.left + z, cropRect.top + startY, cropRect.left + z, cropRect.top + imageHeight, beamPaint);
            }

            // 更新起始位置和速度
            lineY += speed;
            
            // Once the bar's bottom edge would pass cropRect.bottom, the bar wraps to the top and
            // acceleration starts over.
            float t = cropRect.top + lineY + 8;
            if (t > cropRect.bottom)
            {
            	lineY = 0;
            	turnPoint = 0;
            	speed = 1;
            }

            // 调整扫描条线的速度和拐点
            if (lineY < minEdge)
            	speed = 1;
            else if (cropRect.height() - lineY < minEdge)
            	speed = 1;
            else if (turnPoint == 0) // 上升阶段
            {
                // Traced at density 1 (minEdge 4, maxSpeed 8): offsets 1, 2, 3 and 4 come at speed
                // 1. Speed then climbs one step per frame through offsets 6, 9, 13, 18 and 24,
                // reaching 8 at offset 31, which becomes turnPoint.
                speed = Math.min(maxSpeed, speed + 1);
                if (speed == maxSpeed)
                	turnPoint = lineY;
            }
            else // 下降阶段
            {
                // Deceleration mirrors the ramp. Once fewer than turnPoint pixels remain to the
                // bottom, speed drops by 1 per frame down to 1, and within minEdge of the bottom
                // it is forced to 1.
                if (cropRect.height() - lineY < turnPoint)
                	speed = Math.max(1, speed - 1);
            }

            // At most one tick is queued at a time, so extra draws do not multiply the animation
            // rate; the 20 ms delay caps it near 50 frames per second.
            if (!handler.hasMessages(0))
                handler.sendMessageDelayed(Message.obtain(null, 0, cropRect), 20);
        }

        return true;
    }
}

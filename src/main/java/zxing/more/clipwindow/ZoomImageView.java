/*
 * Shows an image through its own Matrix so the user can pinch, drag and double-tap zoom it behind
 * a square crop window inset by horizontalPadding at left and right. A global layout callback sets
 * the starting matrix once, covering either the window (onGlobalLayout) or the whole view
 * (fitImage), and sets the scale limits used afterwards. onTouch passes events to the double-tap
 * detector first, then to the scale detector, then applies its own drag. Each matrix change is
 * followed by constrainMatrix and setImageMatrix, so the image leaves no gap inside the window on
 * any axis where it is large enough to cover it.
 */
package zxing.more.clipwindow;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

public class ZoomImageView extends ImageView implements
		ScaleGestureDetector.OnScaleGestureListener, View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {

	/**
	 * Average pointer position of the previous event; a drag moves the image by the difference
	 * from it.
	 */
	private float lastX;
	private float lastY;
	/**
	 * When this differs from the current count, the drag origin and isDragging are reset, so
	 * adding or lifting a finger does not turn the jump of the averaged point into a drag.
	 */
	private int lastPointerCount;// 用于滑动中判断手指的数量是否变化

	private boolean isDragging;// 是否在拖动
	private int touchSlop;// 滑动时的最小识别距离
	private int horizontalPadding;//裁剪区域水平方向的padding
	/**
	 * Derived in the initial fit so the window's height equals its width; it stays 0 until then.
	 */
	private int verticalPadding;//裁剪区域垂直方向的padding

	/**
	 * The three limits are static, so every instance shares them, and each initial fit overwrites
	 * them; onScale clamps between minScale and maxScale.
	 */
	private static float minScale = 1.0f;// 最小缩放比例
	public static float maxScale = 4.0f;// 最大放大倍数
	static float midScale = 2.0f;// 中间值
	/**
	 * Scale that a double tap at or above midScale animates back to.
	 */
	float initScale = 1.0f;// 其它的缩放值,用于自适应
	/**
	 * Cleared after the first successful fit and set back to true nowhere in this class, so later
	 * layouts leave the matrix untouched.
	 */
	private boolean needsInit = true;
	/**
	 * Scratch array filled by getScale.
	 */
	private float mValues[] = new float[9];// values数组
	private ScaleGestureDetector scaleDetector = null;
	private Matrix matrix = new Matrix();
	/**
	 * Set by DoubleTapListener when it posts a ZoomAnimator and cleared by the animator's last
	 * frame.
	 */
	boolean isAnimating;
	/**
	 * Selects fitImage instead of the window-covering fit in onGlobalLayout.
	 */
	private boolean zoomStyleFull = false;

    private GestureDetector gestureDetector;

	public ZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Only with the matrix scale type does the view draw with the matrix set through
		// setImageMatrix.
		super.setScaleType(ScaleType.MATRIX);// 使用Matrix对图片操作
        gestureDetector = new GestureDetector(context, new DoubleTapListener(this));
		scaleDetector = new ScaleGestureDetector(context, this);// 构建一个用于多点触控的
                                                                // 内部类:ScaleGestureDetector
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// 触摸事件在 onTouch 中分发给手势检测器
		setOnTouchListener(this);
	}

    public ZoomImageView(Context context) {
        this(context, null);
    }

	public void setZoomStyleFull(boolean zoomStyleFull) {
		this.zoomStyleFull = zoomStyleFull;
	}

    /**
     * 不断缩放
     */
    @Override
    public boolean onScale(ScaleGestureDetector detector) {

        float scale = getScale();
        float scaleFactor = detector.getScaleFactor();

        // With no drawable the gesture is still reported as handled so the detector keeps tracking
        // it.
        if (getDrawable() == null) {
            return true;
        }
        // A factor is applied only when it moves toward a limit not yet reached: growing below
        // maxScale or shrinking above minScale. It is then cut so the result lands exactly on the
        // limit; for example scale 3.8, factor 1.1 and maxScale 4 give 4 / 3.8 ≈ 1.053, ending at
        // 4.0.
        if ((scale < maxScale && scaleFactor > 1.0f)
                || (scale > minScale && scaleFactor < 1.0f)) {
            if (scaleFactor * scale < minScale) {
                scaleFactor = minScale / scale; // 设置可以容纳的最小值
            }
            if (scaleFactor * scale > maxScale) {
                scaleFactor = maxScale / scale; // 设置可以容纳的最大值
            }
            // Scaling about the focus keeps the point between the fingers fixed on screen.
            matrix.postScale(scaleFactor, scaleFactor,
            detector.getFocusX(), detector.getFocusY());
            constrainMatrix();// 保证缩放后的图片在裁剪区域内不留空隙
            setImageMatrix(matrix);
        }

        return true;
    }

    /**
     * Drawable bounds mapped through the current matrix, i.e. where the image sits in view
     * coordinates; an empty rect at the origin when there is no drawable.
     */
    private RectF getMatrixRectF() {
        RectF rectf = new RectF();// 描述矩形
        Drawable d = getDrawable();
        if (null != d) {
            rectf.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());// 也就是原图大小
            matrix.mapRect(rectf);// 将rectf映射,rectf描述图片的缩放显示状态
        }
        return rectf;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Returning true is needed for the detector to go on calling onScale for this gesture.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {

    }

    /**
     * 处理双击、缩放与拖动
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Double taps are checked first and end the handling, so the same event is not also used
        // for scaling or dragging.
        if (gestureDetector.onTouchEvent(event)) {
            // 若双击事件发生
            return true;
        }
        // The scale detector sees every remaining event; the drag code below still runs during a
        // pinch, following the fingers' midpoint.
        scaleDetector.onTouchEvent(event);
        float x = 0;
        float y = 0;

        final int pointerCount = event.getPointerCount();// 获得触控点的个数
        for (int i = 0; i < pointerCount; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        // A MotionEvent always has at least one pointer, so this never divides by zero.
        x = x / pointerCount;// 各个触控点的平均x
        y = y / pointerCount;// 平均y

        /**
         * 每当触摸点数量发生变化时，重置lastX , lastY
         */
        if (pointerCount != lastPointerCount) {
            isDragging = false;
            lastX = x;
            lastY = y;
        }
        lastPointerCount = pointerCount;

        // getAction() keeps the pointer index bits, so secondary pointer down and up events match
        // no case here; the pointer-count check above covers them.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = x - lastX;
                float dy = y - lastY;

                if (!isDragging) {
                    // lastX and lastY advance on every move event, so the slop test measures the
                    // step since the previous event, not the total since touch down.
                    isDragging = isBeyondSlop(dx, dy);
                }
                if (isDragging) {
                    if (getDrawable() != null) {

                        RectF rectF = getMatrixRectF();

                        // An axis on which the image is no larger than the window gets no drag;
                        // with width 1080 and padding 180 the window is 720 wide, so a 700 px wide
                        // image cannot move sideways.
                        if (rectF.width() <= getWidth() - horizontalPadding * 2) {
                            dx = 0;
                        }
                        if (rectF.height() <= getHeight() - verticalPadding * 2) {
                            dy = 0;
                        }
                        matrix.postTranslate(dx, dy);// 控制不能移出边界
                        // Pulls back any edge that the translation moved inside the window.
                        constrainMatrix();
                        setImageMatrix(matrix);
                    }
                }
                lastX = x;
                lastY = y;

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Zeroing the count makes the next touch reset the drag origin even if it has the
                // same number of pointers.
                lastPointerCount = 0;
                break;
        }
        return true;
    }

    /**
     * Every postScale in this class uses equal x and y factors, so the x scale stands for both.
     */
    public final float getScale() {
        matrix.getValues(mValues);
        return mValues[Matrix.MSCALE_X];
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(this);// 创建view树结构的观察者,当view树结构改变时,就会被回调
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeGlobalOnLayoutListener(this);// 移除该监听
    }

    @Override
    public void onGlobalLayout() {

	    // In full mode fitImage runs on every layout and does its own needsInit check.
	    if(zoomStyleFull){
		    fitImage();
	    }else{
		    if (needsInit) {
			    Drawable d = getDrawable();
			    if (null != d) {
				    // Makes the window square: with width 1080, height 1920 and padding 180 the
				    // window is 720 wide and verticalPadding is (1920 - 720) / 2 = 600, leaving
				    // 720 px of height.
				    verticalPadding = (int) (getHeight() - (getWidth() - horizontalPadding * 2)) / 2;

				    int width = getWidth();
				    int height = getHeight();
				    // 拿到图片的宽和高
				    int dw = d.getIntrinsicWidth();
				    int dh = d.getIntrinsicHeight();

				    /**
				     * 避免图片的宽高为0
				     */
				    if (dw <= 0) {
					    dw = 1;
				    }
				    if (dh <= 0) {
					    dh = 1;
				    }
				    // The four tests below run in order and later matches overwrite earlier ones.
				    // Because the window is square up to rounding, each ends with the image's
				    // shorter side equal to the window side, so the image covers it: a 500x400
				    // image in a 720 window takes max(1.44, 1.8) = 1.8 and becomes 900x720, and a
				    // 2000x3000 image takes 720 / 2000 = 0.36 and becomes 720x1080.
				    float scale = 1.0f;// 初始缩放比例为1.0f
				    // 图片宽度不大于裁剪区宽度且高度不小于裁剪区高度，按宽度缩放
				    if (dw <= getWidth() - horizontalPadding * 2 && dh >= getHeight() - verticalPadding * 2) {
					    // 设置此次缩放比例
					    scale = (getWidth() * 1.0f - horizontalPadding * 2) / dw;
				    }
				    if (dh <= getHeight() - verticalPadding * 2 && dw >= getWidth() - horizontalPadding * 2) {
					    scale = (getHeight() * 1.0f - verticalPadding * 2) / dh;
				    }
				    // 图片的宽高都不大于裁剪区，取较大比例放大
				    if (dw <= getWidth() - horizontalPadding * 2 && dh <= getHeight() - verticalPadding * 2) {
					    scale = Math.max((getWidth() * 1.0f - horizontalPadding * 2) / dw, (getHeight() * 1.0f - verticalPadding * 2) / dh);
				    }
				    // 图片的宽高都大于裁剪区
				    if (dw > getWidth() - horizontalPadding * 2 && dh > getHeight() - verticalPadding * 2) {
					    // 按较短的一边缩放
					    if (dw < dh) {
						    scale = (getWidth() * 1.0f - horizontalPadding * 2) / dw;
					    } else {
						    scale = (getHeight() * 1.0f - verticalPadding * 2) / dh;
					    }
				    }
				    // The covering scale becomes the zoom floor, so the image cannot shrink below
				    // covering the window; a double tap goes to twice it and pinching up to four
				    // times.
				    initScale = scale;// 获得初始缩放比例并赋值
				    minScale = initScale;// 并赋值其它缩放比例
				    midScale = initScale*2.0f;
				    maxScale = initScale*4.0f;

				    /*
				     * 默认图片左上角会与imageview控件的左上角重合，因此先按图片原始宽高将图片移动到控件中央，
				     * 例如：若图片宽度为1000,width为400，那么需要从dx为-300的位置对图片绘制
				     */
				    int dx = (int) (width - dw) / 2;
				    int dy = (int) (height - dh) / 2;
				    // 开始位移并缩放
				    matrix.postTranslate(dx, dy);
				    // Scaling about the view centre after centring keeps the image centred at its
				    // new size.
				    matrix.postScale(scale, scale, width / 2, height / 2);// 以宽高的一半为中心进行适当的缩放
				    setImageMatrix(matrix);
				    needsInit = false;
			    }
		    }
	    }
    }

	/**
	 * Full mode: the start scale fills the whole view, while minScale is still the scale at which
	 * the image just covers the window, worked out as in onGlobalLayout. A 1000x1000 image in a
	 * 1080x1920 view with a 720 window starts at max(1.08, 1.92) = 1.92, with minScale 0.72,
	 * midScale max(0.72, 0.96) = 0.96 and maxScale 3.84.
	 */
	public void fitImage(){
		if (needsInit) {
			Drawable d = getDrawable();
			if (null != d) {
				verticalPadding = (int) (getHeight() - (getWidth() - horizontalPadding * 2)) / 2;

				int width = getWidth();
				int height = getHeight();
				// 拿到图片的宽和高
				int dw = d.getIntrinsicWidth();
				int dh = d.getIntrinsicHeight();

				/**
				 * 避免图片的宽高为0
				 */
				if (dw <= 0) {
					dw = 1;
				}
				if (dh <= 0) {
					dh = 1;
				}
				// 铺满模式：初始按较大比例铺满整个控件
				int imageViewWidth = width - horizontalPadding*2;
				int imageViewHeight = height - verticalPadding*2;
				// This local shadows the static field, which is written from it only at the end.
				float minScale = 1.0f;
				float scale = Math.max((width * 1.0f)/(dw * 1.0f), (height * 1.0f)/(dh * 1.0f));
				// 图片的宽度不大于裁剪区的宽，高不小于裁剪区的高
				if (dw <= imageViewWidth && dh >= imageViewHeight) {
					// 可以适应imageView
					minScale = (getWidth() * 1.0f - horizontalPadding * 2) / dw;
				}
				if (dh <= imageViewHeight && dw >= imageViewWidth) {
					// 可以适应imageView
					minScale = (getHeight() * 1.0f - verticalPadding * 2) / dh;
				}
				// 图片的宽高都不大于裁剪区，取较大比例
				if (dw <= imageViewWidth && dh <= imageViewHeight) {
					// 可以适应imageView
					minScale = Math.max((getWidth() * 1.0f - horizontalPadding * 2) / dw, (getHeight() * 1.0f - verticalPadding * 2) / dh);
				}
				// 图片的宽高都大于裁剪区
				if (dw > imageViewWidth && dh > imageViewHeight) {
					// 可以适应imageView
					// 按较短的一边缩放
					if (dw < dh) {
						minScale = (getWidth() * 1.0f - horizontalPadding * 2) / dw;
					} else {
						minScale = (getHeight() * 1.0f - verticalPadding * 2) / dh;
					}
				}
				initScale = scale;// 获得初始缩放比例并赋值
				this.minScale = minScale;// 并赋值其它缩放比例
				// Kept at or above minScale so a double tap never targets a scale below the floor.
				midScale = Math.max(minScale,initScale*0.5f);//初始缩放比例的一半，不小于最小缩放比例
				maxScale = initScale*2.0f;
				maxScale = Math.max(maxScale,initScale);// 最大缩放比例，至少是initScale

				/*
				 * 默认图片左上角会与imageview控件的左上角重合，因此先按图片原始宽高将图片移动到控件中央，
				 * 例如：若图片宽度为1000,width为400，那么需要从dx为-300的位置对图片绘制
				 */
				int dx = (int) (width - dw) / 2;
				int dy = (int) (height - dh) / 2;
				// 开始位移并缩放
				matrix.postTranslate(dx, dy);
				matrix.postScale(scale, scale, width / 2, height / 2);// 以宽高的一半为中心进行适当的缩放
				setImageMatrix(matrix);
				needsInit = false;
			}
		}
	}

    /**
     * 保证图片在缩放或拖动后，水平或垂直方向上与裁剪区域之间不出现空隙
     */
    private void constrainMatrix() {
        float deltaX = 0;
        float deltaY = 0;
        RectF matrixRectF = getMatrixRectF();

        int width = getWidth();
        int height = getHeight();

        // The 0.01 margin lets an image scaled to exactly the window width pass despite float
        // rounding; narrower images get no correction on that axis.
        if (matrixRectF.width() + 0.01 >= width - horizontalPadding * 2) {
            if (matrixRectF.left > horizontalPadding) {
                /*
                 * 图片左边界进入裁剪区域时左边会出现空隙，需要向左移动对齐
                 */
                deltaX = -matrixRectF.left + horizontalPadding;
            }
            // Right edge inside the window: shift right by the gap, e.g. window right at 900 and
            // image right at 880 gives +20.
            if (matrixRectF.right < width - horizontalPadding) {

                deltaX = width - horizontalPadding - matrixRectF.right;
            }
        }

        if (matrixRectF.height() + 0.01 >= height - verticalPadding * 2) {

            if (matrixRectF.top > verticalPadding) {
                deltaY = -matrixRectF.top + verticalPadding;
            }
            if (matrixRectF.bottom < height - verticalPadding) {
                deltaY = height - verticalPadding - matrixRectF.bottom;
            }
        }
        // Both corrections go in as one translation; callers then call setImageMatrix.
        matrix.postTranslate(deltaX, deltaY);// 平移以消除边缘空隙
    }

    /**
     * @return 是否移动的距离大于最小的距离
     */
    private boolean isBeyondSlop(float dx, float dy) {
        // Straight-line distance compared with the system touch slop.
        return Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
    }

    // 双击缩放动画

    class ZoomAnimator implements Runnable {
        /**
         * Scale to reach, the tap point to zoom about, and the factor applied each frame.
         */
        private float targetScale;
        private float focalX;
        private float focalY;
        private float stepFactor;

        /**
         * Direction is fixed here: 1.07 per frame when zooming in, 0.93 when zooming out.
         */
        public ZoomAnimator(float targetScale, float focalX, float focalY) {
            this.targetScale = targetScale;
            this.focalX = focalX;
            this.focalY = focalY;
            if (getScale() < this.targetScale) {
                stepFactor = 1.07F;
            } else {
                stepFactor = 0.93F;
            }

        }

        @Override
        public void run() {

            matrix.postScale(stepFactor, stepFactor, focalX, focalY);
            constrainMatrix();
            setImageMatrix(matrix);

            final float currentScale = getScale();

            // Keeps posting a frame every 16 ms until the scale reaches or passes the target.
            if ((stepFactor > 1.0F && currentScale < targetScale)
                    || (stepFactor < 1.0F && targetScale < currentScale)) {
                postDelayed(this, 16);
            } else {
                // The last frame removes the overshoot: from 1.0 toward 2.0, ten frames give
                // 1.07^10 ≈ 1.967, the eleventh about 2.105, and 2.0 / 2.105 ≈ 0.95 brings it back
                // to exactly 2.0.
                final float delatScale = targetScale / currentScale;
                matrix.postScale(delatScale, delatScale, focalX, focalY);
                constrainMatrix();
                setImageMatrix(matrix);
                // Clearing the flag lets DoubleTapListener accept the next double tap.
                isAnimating = false;
            }
        }

    }

    /**
     * Expects pixels; the value is read by the initial fit and by every drag and constraint pass.
     */
    public void setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
    }

}

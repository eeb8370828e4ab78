/*
 * Sizes and centres its single FrameLayout child so that it keeps the camera preview's aspect
 * ratio while covering the whole container, which may crop the edges. setAspectRatio works out the
 * ratio from the preview size, the display rotation and the sensor orientation, and requests a
 * layout only when the ratio changes. onLayout measures and places the child, then notifies the
 * SizeChangedListener. The child is taken once in onFinishInflate, and nothing is laid out unless
 * it was found there.
 */
package zxing.more;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import zxing.support.Logger;

/**
 *         Description:自定义的预览布局, 用于显示摄像头中的高宽, 以及相关的变换
 */
public class PreviewFrameLayout extends ViewGroup {

    /**
     * 比例, 用于缩放界面, 同时保持原来的比例
     */
    private double aspectRatio = -1;

    private FrameLayout previewFrame = null;

    /**
     * Filled in the constructor, which casts the context to Activity, so this view must be
     * inflated with an Activity context outside the editor.
     */
    private final DisplayMetrics displayMetrics = new DisplayMetrics();

    /**
     * 当前变化监听器
     */
    private SizeChangedListener sizeListener;

    /**
     * function:Constructor
     * @param context 上下文
     * @param attrs 属性集合
     */
    public PreviewFrameLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // Skipped in the layout editor, where the context is not a real Activity.
        if (!isInEditMode()) {
            final Activity activity = (Activity) context;
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        }
    }

    /**
     * function: 尺寸变化之后的监听器
     * @param listener 监听器接口
     */
    public void setOnSizeChangedListener(final SizeChangedListener listener) {
        this.sizeListener = listener;
    }

    /**
     * function: 设置摄像头的比例
     */
    public void setAspectRatio(Activity activity, Camera camera, int cameraId) {
        // With a null camera or activity, the current ratio and layout are left unchanged.
        if (camera == null || activity == null) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        int dis = activity.getWindowManager().getDefaultDisplay().getRotation();
        //获取当前相机对应的具体信息
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        boolean sameOrientation = false;
        // The orientations match when both the display and the sensor are at 0/180 degrees, or
        // both at 90/270 (orientation/90 odd). A ROTATION_0 display with a 90-degree sensor does
        // not match, so a 1920x1080 preview gives 1080/1920 = 0.5625.
        if (dis == Surface.ROTATION_0 || dis == Surface.ROTATION_180) {
            if (info.orientation / 90 % 2 == 0) {
                sameOrientation = true;
            }
        } else {
            if (info.orientation / 90 % 2 != 0) {
                sameOrientation = true;
            }
        }
        //判断，当前可获得的宽高
        double ratio = 0;
        if (sameOrientation) {
            //屏幕方向与相机方向一致, 直接使用预览宽高比
            ratio = size.width * 1d / size.height;
        } else {
            ratio = size.height * 1d / size.width;
        }
        Logger.info("test", "PreviewFrameLayout, setAspectRatio, ratio: " + ratio);
        // Comparing first avoids a layout pass on every call that brings the same ratio.
        if (this.aspectRatio != ratio) {
            this.aspectRatio = ratio;
            requestLayout();
        }
    }

    @Override
    protected void onFinishInflate() {
        // Only a lone FrameLayout child is adopted; any other children leave previewFrame null, so
        // onLayout returns early.
        if (getChildCount() == 1) {
            View child = getChildAt(0);
            if (child instanceof FrameLayout) {
                previewFrame = (FrameLayout) child;
            }
        }
    }

    /**
     * 按预览比例调整子布局的尺寸, 并在容器中居中
     */
    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        if (previewFrame == null) {
            return;
        }
        if (aspectRatio < 0) {
            //当前无效, 填充整个容器
            previewFrame.measure(MeasureSpec.makeMeasureSpec(right - left, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.EXACTLY));
            previewFrame.layout(0, 0, right - left, bottom - top);

        } else {
            final int width = getWidth();
            final int height = getHeight();
            //计算上下左右的内补
            FrameLayout child = previewFrame;
            int hPadding = child.getPaddingLeft() + child.getPaddingRight();
            int vPadding = child.getPaddingBottom() + child.getPaddingTop();
            //支持最大的高度
            int maxHeight = height - vPadding;
            int maxWidth = width - hPadding;
            // Scales the child up so both sides cover the container. A 1080x1700 container with
            // ratio 0.5625 is wider than 1700*0.5625 = 956.25, so the height becomes 1080/0.5625
            // rounded = 1920.
            if ((double) maxWidth > (double) maxHeight * aspectRatio) {
                //当容器偏宽, 使用宽度按比例放大高度(maxHeight)
                maxHeight = (int) ((double) maxWidth / aspectRatio + 0.5);
            } else {
                //当容器偏高, 使用高度按比例放大宽度(maxWidth)
                maxWidth = (int) ((double) maxHeight * aspectRatio + 0.5);
            }
            int frameWidth = maxWidth + hPadding;
            int frameHeight = maxHeight + vPadding;
            //偏移当前的，预览缩放框的坐标
            int frameLeft = (right - left - frameWidth) / 2;
            int frameTop = (bottom - top - frameHeight) / 2;

            //测量宽高
            previewFrame.measure(MeasureSpec.makeMeasureSpec(frameWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(frameHeight, MeasureSpec.EXACTLY));

            // The right and bottom edges mirror the left and top offsets about the container,
            // which keeps the child centred.
            previewFrame.layout(frameLeft, //
                    frameTop, //
                    right - left - frameLeft,//
                    bottom - top - frameTop);

            // Runs after every layout with a known ratio, whether or not the child's size actually
            // changed.
            if (sizeListener != null) {
                sizeListener.onSizeChanged();
            }
        }
    }

    /**
     * {@link PreviewFrameLayout} 监听改变的接口
     */
    public interface SizeChangedListener {

        void onSizeChanged();
    }
}

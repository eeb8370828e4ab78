package zxing.more;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * The camera preview surface of layout_camera_2.
 */
public class ImageSurfaceView extends SurfaceView {

    public ImageSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

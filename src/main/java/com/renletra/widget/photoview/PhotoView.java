package com.renletra.widget.photoview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The zoomable image view of the previews: PhotoView 1.2.3 (uk.co.senab.photoview) under the name
 * the layouts use.
 */
public class PhotoView extends uk.co.senab.photoview.PhotoView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

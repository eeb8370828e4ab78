package com.renletra.widget.checkbox;

import android.content.Context;
import android.util.AttributeSet;

import com.renletra.R;

/**
 * The check box in the corner of each photo of the photo grid.
 */
public class PhotoSelectImageCheckBox extends PhotoCheckBox {

    public PhotoSelectImageCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImages(R.drawable.sdk_photo_selected, R.drawable.sdk_photo_unselect);
    }
}

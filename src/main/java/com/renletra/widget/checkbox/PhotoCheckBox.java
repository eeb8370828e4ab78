package com.renletra.widget.checkbox;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * Check box drawn with one image for each state. A tap toggles it and tells the listener;
 * setChecked only changes the state shown.
 */
public class PhotoCheckBox extends ImageView {

    private boolean checked = false;
    private int checkedImage = 0;
    private int uncheckedImage = 0;
    private CheckChangeListener listener = null;

    public PhotoCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new ToggleClickListener(this));
    }

    protected void setImages(int checkedRes, int uncheckedRes) {
        checkedImage = checkedRes;
        uncheckedImage = uncheckedRes;
        setImageResource(checked ? checkedImage : uncheckedImage);
    }

    public void setOnCheckChangeListener(CheckChangeListener listener) {
        this.listener = listener;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        setImageResource(checked ? checkedImage : uncheckedImage);
    }

    final void toggle() {
        setChecked(!checked);
        if (listener != null) {
            listener.onCheckChanged(this, checked);
        }
    }

    static final class ToggleClickListener implements View.OnClickListener {
        final PhotoCheckBox box;

        ToggleClickListener(PhotoCheckBox box) {
            this.box = box;
        }

        @Override
        public void onClick(View v) {
            box.toggle();
        }
    }
}

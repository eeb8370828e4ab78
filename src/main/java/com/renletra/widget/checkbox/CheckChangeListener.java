package com.renletra.widget.checkbox;

/**
 * Told when the user taps a photo check box; isChecked is its new state.
 */
public interface CheckChangeListener {
    void onCheckChanged(PhotoCheckBox checkbox, boolean isChecked);
}

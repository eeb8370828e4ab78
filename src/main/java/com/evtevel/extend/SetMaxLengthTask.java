/*
 * A positive maxLength installs a single LengthFilter. Zero or a negative value installs an empty
 * filter list, which replaces any earlier filters and so removes any limit.
 */
package com.evtevel.extend;

import android.text.InputFilter;
import android.widget.EditText;

final class SetMaxLengthTask implements Runnable {
    final int maxLength;
    
    SetMaxLengthTask(int maxLength) {
        this.maxLength = maxLength;
    }
    
    @Override
    public void run() {
        if (DYInputBox.instance.inputView != null) {
            EditText edit = DYInputBox.instance.inputView.getInputEditText();
            if (edit != null) {
                if (maxLength > 0) {
                    edit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});
                } else {
                    edit.setFilters(new InputFilter[] {});
                }
            }
        }
    }
}

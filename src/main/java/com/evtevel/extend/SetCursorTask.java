/*
 * Moves the caret in the input field, keeping the requested position within 0 to the text length.
 */
package com.evtevel.extend;

import android.widget.EditText;

final class SetCursorTask implements Runnable {
    final int position;

    SetCursorTask(int position) {
        this.position = position;
    }
    
    @Override
    public void run() {
        if (DYInputBox.instance.inputView != null) {
            EditText edit = DYInputBox.instance.inputView.getInputEditText();
            if (edit != null) {
                // E.g. -4 becomes 0, and 9 in a 5-character text becomes 5; an empty text always
                // gives 0.
                int pos = (position < 0) ? 0 : position;
                int len = edit.getText().length();
                if (len > 0) {
                    pos = (pos < len) ? pos : len;
                } else {
                    pos = 0;
                }
                edit.setSelection(pos);
            }
        }
    }
}

/*
 * Sets the input field's hint text; skipped if there is no input view or no edit text.
 */
package com.evtevel.extend;

import android.widget.EditText;

final class SetHintTask implements Runnable {
    final String hint;
    
    SetHintTask(String hint) {
        this.hint = hint;
    }
    
    @Override
    public void run() {
        if (DYInputBox.instance.inputView != null) {
            EditText edit = DYInputBox.instance.inputView.getInputEditText();
            if (edit != null) {
                edit.setHint(hint);
            }
        }
    }
}

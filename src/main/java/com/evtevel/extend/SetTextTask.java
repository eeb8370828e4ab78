package com.evtevel.extend;

import android.widget.EditText;

final class SetTextTask implements Runnable {
    final String text;
    
    SetTextTask(String text) {
        this.text = text;
    }
    
    @Override
    public void run() {
        if (DYInputBox.instance.inputView != null) {
            EditText edit = DYInputBox.instance.inputView.getInputEditText();
            if (edit != null) {
                edit.setText(text);
                // The caret goes to the end of the text the field holds, which the length filter
                // may have cut, e.g. index 3 for "abc".
                edit.setSelection(edit.length());
            }
        }
    }
}

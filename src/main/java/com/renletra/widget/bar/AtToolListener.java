package com.renletra.widget.bar;

import android.text.Editable;

/**
 * The @ tool: puts "@" at the cursor and opens the keyboard, so the user types the name that
 * follows.
 */
class AtToolListener implements ToolAdapter.ToolCallback {
    final InputFootBar bar;

    AtToolListener(InputFootBar bar) {
        this.bar = bar;
    }

    @Override
    public void onToolClick(ToolItem item) {
        Editable edit = bar.editText.getEditableText();
        int index = Math.max(bar.editText.getSelectionStart(), 0);
        edit.insert(index, "@");
        bar.showTextInput();
    }
}

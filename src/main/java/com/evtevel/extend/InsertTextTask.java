/*
 * Sends an insertion to native code. If native code rejects it, the field goes back to the text
 * from before the edit. If it accepts, DYInputBox.text is read again from the field, or set empty
 * when that read throws.
 */
package com.evtevel.extend;

import org.evtevel.lib.Cocos2dxHelper;

class InsertTextTask implements Runnable {
    final InputBoxListener editor;
    final String text;
    final int start, end;
    final String previous;
    
    InsertTextTask(InputBoxListener editor, String text, int start, int end, String previous) {
        this.editor = editor;
        this.text = text;
        this.start = start;
        this.end = end;
        this.previous = previous;
    }
    
    @Override
    public void run() {
        if (! DYInputBox.nativeOnInsertText(text, start, end)) {
            DYInputBox.setString(previous);
        } else {
            try {
                DYInputBox.text = DYInputBox.instance.inputView.getInputEditText().getText().toString();
            } catch (Exception e) {
                Cocos2dxHelper.nativeLogToEngine("Exception->onInsertText:" + e.getMessage());
                DYInputBox.text = "";
            }
        }
    }
}

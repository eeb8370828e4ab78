/*
 * Sends a text change (new text, start, end and count) to native code. If native code refuses it,
 * the field is restored to the previous text. If it accepts, DYInputBox.text is read again from
 * the field, or set empty when that read throws.
 */
package com.evtevel.extend;

import org.evtevel.lib.Cocos2dxHelper;

class ModifyTextTask implements Runnable {
    final InputBoxListener editor;
    final String text;
    final int start;
    final int end;
    final int count;
    final String previous;
    
    ModifyTextTask(InputBoxListener editor, String text, int start, int end, int count, String previous) {
        this.editor = editor;
        this.text = text;
        this.start = start;
        this.end = end;
        this.count = count;
        this.previous = previous;
    }
    
    @Override
    public void run() {
        if (! DYInputBox.nativeOnModifyText(text, start, end, count)) {
            DYInputBox.setString(this.previous);
        } else {
            try {
                DYInputBox.text = DYInputBox.instance.inputView.getInputEditText().getText().toString();
            } catch (Exception e) {
                Cocos2dxHelper.nativeLogToEngine("Exception->onModifyText:" + e.getMessage());
                DYInputBox.text = "";
            }
        }
    }
}

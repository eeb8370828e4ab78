/*
 * Reports the deletion of the start-to-end range to native code, with an empty string as the new
 * text. If native code refuses, the field is put back to the previous text. Otherwise
 * DYInputBox.text is read again from the field, or set empty when that read throws.
 */
package com.evtevel.extend;

import org.evtevel.lib.Cocos2dxHelper;

class RemoveTextTask implements Runnable {
    final InputBoxListener editor;
    final int start, end;
    final String previous;
    
    RemoveTextTask(InputBoxListener editor, int start, int end, String previous) {
        this.editor = editor;
        this.start = start;
        this.end = end;
        this.previous = previous;
    }
    
    @Override
    public void run() {
        if (! DYInputBox.nativeOnRemoveText("", start, end)) {
            DYInputBox.setString(previous);
        } else {
            try {
                DYInputBox.text = DYInputBox.instance.inputView.getInputEditText().getText().toString();
            } catch (Exception e) {
                Cocos2dxHelper.nativeLogToEngine("Exception->onRemoveText:" + e.getMessage());
                DYInputBox.text = "";
            }
        }
    }
}

/*
 * When the user presses return, copies the input field's current text into DYInputBox.text (an
 * empty string if reading it throws), then notifies native code through nativeOnEditReturn.
 */
package com.evtevel.extend;

import org.evtevel.lib.Cocos2dxHelper;

class EditReturnTask implements Runnable {
    final InputBoxListener editor;
    
    EditReturnTask(InputBoxListener editor) {
        this.editor = editor;
    }
    
    @Override
    public void run() {
        try {
            DYInputBox.text = DYInputBox.instance.inputView.getInputEditText().getText().toString();
        } catch (Exception e) {
            Cocos2dxHelper.nativeLogToEngine("Exception->editTextOnReturn:" + e.getMessage());
            DYInputBox.text = "";
        }
        DYInputBox.nativeOnEditReturn();
    }
}

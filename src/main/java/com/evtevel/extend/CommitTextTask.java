package com.evtevel.extend;

import org.evtevel.lib.Cocos2dxHelper;

final class CommitTextTask implements Runnable {
    @Override
    public void run() {
        if (DYInputBox.instance.inputView != null) {
            try {
                // Capture the text before hide. If reading fails, the input still closes,
                // with an empty text.
                DYInputBox.text = DYInputBox.instance.inputView.getInputEditText().getText().toString();
            } catch (Exception e) {
                Cocos2dxHelper.nativeLogToEngine("Exception->editTextOnReturn:" + e.getMessage());
                DYInputBox.text = "";
            }
            DYInputBox.instance.inputView.hide();
        }
    }
}

/*
 * Reads the clipboard text into Cocos2dxHelper.mClipboardString, storing an empty string when
 * there is no text, so this task never leaves null there.
 */
package org.evtevel.lib;

import android.content.Context;
import android.text.ClipboardManager;

final class GetClipboardTask implements Runnable {
	GetClipboardTask(){}
    @Override
    public void run() {
        ClipboardManager clipboard = (ClipboardManager) Cocos2dxHelper.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        CharSequence data = clipboard.getText();
        if (data != null)
            Cocos2dxHelper.mClipboardString = data.toString();
        else
            Cocos2dxHelper.mClipboardString = "";
    }

}

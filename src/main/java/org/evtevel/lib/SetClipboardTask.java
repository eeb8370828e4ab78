/*
 * Replaces the clipboard text with the given string, using the text-only ClipboardManager of the
 * helper's activity.
 */
package org.evtevel.lib;

import android.content.Context;
import android.text.ClipboardManager;

final class SetClipboardTask implements Runnable {
	final String text;
	SetClipboardTask(String str)
	{
		text = str;
	}
    @Override
    public void run() {
        ClipboardManager clipboard = (ClipboardManager) Cocos2dxHelper.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(text);
    }

}

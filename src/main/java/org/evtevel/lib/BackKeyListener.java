/*
 * Dialog key listener that consumes the back key so it cannot close or cancel the dialog, while
 * every other key is passed on unhandled.
 */
package org.evtevel.lib;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {

	final EngineMessageHandler owner;
	BackKeyListener(EngineMessageHandler owner) {
		this.owner = owner;
	}
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK)
			return true;
		return false;
	}
}

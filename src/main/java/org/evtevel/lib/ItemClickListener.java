/*
 * List listener for dialogs with three or more buttons; reports the tapped item's zero-based index
 * to native code.
 */
package org.evtevel.lib;

import android.content.DialogInterface;

class ItemClickListener implements DialogInterface.OnClickListener {

	final EngineMessageHandler owner;

	ItemClickListener(EngineMessageHandler owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
        Cocos2dxHelper.nativeAlertViewOnClick(which);
	}
}

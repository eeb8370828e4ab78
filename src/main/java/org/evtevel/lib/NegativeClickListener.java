/*
 * Negative button of the one- or two-button dialog; it always reports index 1 to native code and
 * ignores which.
 */
package org.evtevel.lib;

import android.content.DialogInterface;

class NegativeClickListener implements DialogInterface.OnClickListener {

	final EngineMessageHandler owner;

	NegativeClickListener(EngineMessageHandler owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
        Cocos2dxHelper.nativeAlertViewOnClick(1);
	}
}

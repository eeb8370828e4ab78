/*
 * Positive button of the one- or two-button dialog; it always reports index 0 to native code,
 * whatever which is.
 */
package org.evtevel.lib;

import android.content.DialogInterface;

class PositiveClickListener implements DialogInterface.OnClickListener {

	final EngineMessageHandler owner;

	PositiveClickListener(EngineMessageHandler owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
        Cocos2dxHelper.nativeAlertViewOnClick(0);
	}
}

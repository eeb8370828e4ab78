/*
 * Button listener that finishes the activity held by the owning handler's weak reference; that
 * activity must still be alive when the button is clicked.
 */
package org.evtevel.lib;

import android.content.DialogInterface;

class FinishActivityClickListener implements DialogInterface.OnClickListener {

	final EngineMessageHandler owner;
	FinishActivityClickListener(EngineMessageHandler owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
        ((Cocos2dxActivity)owner.activityRef.get()).finish();
		
	}
}

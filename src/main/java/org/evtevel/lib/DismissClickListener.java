/*
 * Button listener with an empty handler, so a click only triggers the alert dialog's own default
 * dismissal.
 */
package org.evtevel.lib;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

	final EngineMessageHandler owner;
	DismissClickListener(EngineMessageHandler owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}

/*
 * Click handler for a button inside the dialog panel; it forwards the owning task's slot to
 * DYAppViewManager.dispatchButtonCallback, the same call that screen-layer buttons make.
 */
package com.evtevel.extend;

import android.util.Log;
import android.view.View;

class AddDialogButtonClickListener implements View.OnClickListener {
	
	final AddDialogButtonTask task;

	AddDialogButtonClickListener(AddDialogButtonTask task) {
		this.task = task;
	};
	
	@Override
	public void onClick(View v) {
		Log.d("DYAppViewManager", "onButtonClick:slot:" + task.slot);
		DYAppViewManager.dispatchButtonCallback(task.slot);
	}
}

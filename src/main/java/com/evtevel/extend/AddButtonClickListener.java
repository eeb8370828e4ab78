/*
 * Click handler that forwards a tap on a screen-layer button to
 * DYAppViewManager.dispatchButtonCallback, passing the slot of the task that created it.
 */
package com.evtevel.extend;

import android.util.Log;
import android.view.View;

class AddButtonClickListener implements View.OnClickListener {
	
	final AddButtonTask task;

	AddButtonClickListener(AddButtonTask task) {
		this.task = task;
	};
	
	@Override
	public void onClick(View v) {
		Log.d("DYAppViewManager", "onButtonClick:slot:" + task.slot);
		DYAppViewManager.dispatchButtonCallback(task.slot);
	}
}

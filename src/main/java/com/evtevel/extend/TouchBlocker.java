/*
 * Reports every touch as handled, so no touch gets past the view it is attached to.
 */
package com.evtevel.extend;

import android.view.MotionEvent;
import android.view.View;

//拦截所有触摸事件
final class TouchBlocker implements View.OnTouchListener {
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}

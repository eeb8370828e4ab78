/*
 * Main-thread task that builds a new DYInputBox, adds its input layer to the root frame at full
 * size, creates the input box widget, and wires four listeners that report buttons, keyboard hide
 * and show, and text events.
 */
package com.evtevel.extend;

import android.view.ViewGroup;

import com.zallarix.inputbox.InputBox;

final class InputBoxCreateTask implements Runnable {
	final float height;
	final float width;
	
	InputBoxCreateTask(final float height, final float width) {
		this.height = height;
		this.width = width;
	}
	
	public void run() {
		// The instance is replaced before the activity check, so a null activity leaves an
		// instance with no widget.
		DYInputBox.instance = new DYInputBox();
		if(DYInputBox.instance.activity == null)
			return;
		DYInputBox.inputHeight = this.height;
		if (DYInputBox.instance.contentLayer != null && DYInputBox.instance.inputLayer != null)
		{
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			DYInputBox.instance.contentLayer.addView(DYInputBox.instance.inputLayer, params);
			// The float sizes are truncated to int; for example 120.7 becomes 120.
			DYInputBox.instance.inputView = new InputBox(DYInputBox.instance.activity, DYInputBox.instance.inputLayer, (int)this.height, (int)this.width);
			
			DYInputBox.instance.inputView.setButtonClickListener(new ButtonPressListener(InputBoxCreateTask.this));//inputbox 中按钮的回调
			DYInputBox.instance.inputView.setHideAnimationListener( new KeyboardHideListener(InputBoxCreateTask.this));//inputbox 隐藏时的回调
			DYInputBox.instance.inputView.setShowAnimationListener(new KeyboardShowListener(InputBoxCreateTask.this));//inputbox 显示时的回调
			DYInputBox.instance.inputView.setTextListener( new InputBoxListener(InputBoxCreateTask.this));//编辑框监听回调 完成/编辑变化
			// Requests a layout pass so the newly added layer is measured.
			DYInputBox.instance.contentLayer.requestLayout();
		}
	}
}

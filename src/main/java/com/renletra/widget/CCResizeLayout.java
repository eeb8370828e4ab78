/*
 * Infers whether the soft keyboard is up from changes in this layout's height and reports it.
 * onSizeChanged marks the panel shown when the height shrinks and hidden when it grows, keeps the
 * flag when the height is unchanged, then hands the flag and the shrink amount (old minus new
 * height) to the registered listener.
 */
package com.renletra.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.renletra.misc.Logger;

public class CCResizeLayout extends RelativeLayout {
	private OnStateChangeListener resizeCallBack = null;
	private boolean inputPanelShown = false;

	public CCResizeLayout(Context context) {
		super(context);
	}

	public CCResizeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCCResizeLayoutCallBack(OnStateChangeListener listener) {
		resizeCallBack = listener;
	}
	
	public boolean isInputPanelShown() {
		return inputPanelShown;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// On the first layout the old height is 0, so the flag reads hidden.
		if (h > oldh) { // 软键盘隐藏时
			Logger.info("输入法隐藏");
			inputPanelShown = false;
		} else if (h < oldh) // 软键盘显示
		{
			Logger.info("输入法弹出");
			inputPanelShown = true;
		}
		
		// Called on every size change, even width-only ones, which pass the old flag and a delta
		// of 0; example: 1800 to 1100 reports true and 700, 1100 to 1800 reports false and -700.
		if (null != resizeCallBack) {
			Logger.debug("onSizeChanged deltaY " + (oldh - h));
			resizeCallBack.onStateChanged(inputPanelShown, oldh - h);
		}
	}

}

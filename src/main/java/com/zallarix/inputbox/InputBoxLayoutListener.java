/*
 * Runs on every global layout of the bar and infers the soft keyboard height from how much of the
 * screen height the visible window frame lacks. From that it either hides the bar when the
 * keyboard has gone, or, after show, moves the bar just above the keyboard and fires the deferred
 * show callback. It shares keyboardHeight, showPending and showAnimationPending with InputBox and
 * InputBoxHandler. A gap of 50 pixels separates a real keyboard from small frame differences.
 */
package com.zallarix.inputbox;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

class InputBoxLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final InputBox inputBox;

    // 窗口可视区的高度
    int visibleHeight;

    // 状态栏高度
    private int statusBarHeight;

    InputBoxLayoutListener(InputBox inputBox) {
        this.inputBox = inputBox;
        this.statusBarHeight = 0;
        this.visibleHeight = 0;
    }

    @Override
    public void onGlobalLayout() {

        if (this.inputBox.rootView == null) {
            return;
        }

        /**
         * 获取状态栏高度
         */
        if (this.statusBarHeight == 0) {
            // A zero result is retried on the next layout pass.
            this.statusBarHeight = InputBox.getStatusBarHeight(this.inputBox.activity);
        }

        /**
         * 判断当前是否为全屏显示
         */
        WindowFlags.isFullScreen(this.inputBox.activity);


        /**
         * 判断当前是否为沉浸式状态栏
         */
        boolean translucentStatusBar = WindowFlags.isTranslucentStatus(this.inputBox.activity);


        /**
         * 判断当前是否计算FitsSystemWindows高度
         */
        WindowFlags.isContentFitsSystemWindows(this.inputBox.activity);

        /**
         * 获取屏幕高度
         */
        if (this.inputBox.screenHeight == 0) {
            Display display = this.inputBox.activity.getWindowManager().getDefaultDisplay();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                Point size = new Point();
                display.getSize(size);
                this.inputBox.screenHeight = size.y;
            } else {
                this.inputBox.screenHeight = display.getHeight();
            }
        }

        // 窗体总可视区
        Rect r = new Rect();
        // The visible frame shrinks when the keyboard opens; that change is the only keyboard
        // signal used here.
        this.inputBox.rootView.getWindowVisibleDisplayFrame(r);

        // 当前可显示的窗体宽度
        int w = r.right - r.left;

        // 当前窗体真实可视高度
        if (translucentStatusBar) {
            // 沉浸式状态栏下，可视高度与屏幕高度不同时加上导航栏高度
            int navigationBarHeight = NavigationBarUtil.getNavigationBarHeight(this.inputBox.activity);
            // With a translucent status bar, a frame shorter than the screen gets the navigation
            // bar height added back before the comparison, so the navigation bar is not counted as
            // keyboard.
            int frameHeight = r.bottom - r.top;
            if (frameHeight != this.inputBox.screenHeight) {
                this.visibleHeight = frameHeight + navigationBarHeight;
            } else {
                this.visibleHeight = frameHeight;
            }
        } else {
            this.visibleHeight = r.bottom - r.top;
        }

        // 当前键盘高度
        int keyboardHeightDiff = this.inputBox.screenHeight - this.visibleHeight;

        // 可视高度与屏幕高度只有很小的差值
        boolean keyboardExist = keyboardHeightDiff > 0 && keyboardHeightDiff < 50;


        // Hides the bar when a keyboard was measured earlier, show is not waiting, the bar is
        // visible, and the gap is 0 or less. Gaps from 1 to 49 count as a small frame difference
        // and do not hide it. For example, a gap of 0 after the keyboard closes hides the bar.
        if (this.inputBox.keyboardHeight != 0 && !this.inputBox.showPending && keyboardHeightDiff < 50 && this.inputBox.rootView.getVisibility() == View.VISIBLE && !keyboardExist) {

            // hide inputbox if we had cancel show.
            this.inputBox.hide();

        } else {
            // Only gaps over 50 pixels are stored as the keyboard height, so a small frame
            // difference never overwrites a real measurement.
            if (keyboardHeightDiff > 50 && this.inputBox.keyboardHeight != keyboardHeightDiff) {
                this.inputBox.keyboardHeight = keyboardHeightDiff;
            }

            // While show waits and the gap is 0 or less, the keyboard has not appeared yet.
            // Nothing moves, and showPending stays set for a later pass.
            if (this.inputBox.showPending && keyboardHeightDiff < 50 && !keyboardExist) {
                // invalid, do nothing.

            } else if ((keyboardHeightDiff > 50 || keyboardExist) && this.inputBox.showPending && this.inputBox.rootView.getVisibility() == View.VISIBLE) {

                // Clearing showPending first means this repositioning happens once per show call.
                this.inputBox.showPending = false;

                // set new size here
                ViewGroup.MarginLayoutParams p = new ViewGroup.MarginLayoutParams(this.inputBox.rootView.getLayoutParams());

                // A small gap with no stored keyboard height puts the bar at the bottom of the
                // visible frame. Otherwise the bar sits keyboardHeight above the screen bottom:
                // screen 2000, keyboard 800 and bar 100 give top margin 1100.
                if (keyboardExist && this.inputBox.keyboardHeight < 50) {
                    // 按可视高度放置输入条
                    p.topMargin = this.visibleHeight - this.inputBox.barHeight;
                } else {
                    p.topMargin = this.inputBox.screenHeight - this.inputBox.keyboardHeight - this.inputBox.barHeight;
                }

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(p);
                // The width follows the current visible frame, not the width measured at
                // construction.
                layoutParams.width = (r.right - r.left);
                this.inputBox.rootView.setLayoutParams(layoutParams);
                this.inputBox.parentLayout.requestLayout();
                if (this.inputBox.showAnimationPending) {
                    this.inputBox.showAnimationPending = false;
                    if (this.inputBox.showAnimationListener != null) {
                        this.inputBox.showAnimationListener.onBoundsChanged(0, -this.inputBox.keyboardHeight, this.inputBox.rootView.getWidth(), this.inputBox.keyboardHeight, 0, 0, this.inputBox.rootView.getWidth(), this.inputBox.keyboardHeight);
                    }
                }
                this.inputBox.layoutChanged = true;


            } else {
                // Every other pass, including a gap of exactly 50 pixels, only refreshes the width
                // to the visible frame width.
                ViewGroup.LayoutParams params = this.inputBox.rootView.getLayoutParams();
                params.width = w;
                this.inputBox.rootView.setLayoutParams(params);
            }
        }
    }
}

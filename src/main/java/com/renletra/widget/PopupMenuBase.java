/*
 * Base for popup menus. The constructor inflates the layout and makes it close on MENU, HOME or a
 * click on its root. Each showPopup builds a new full-width PopupWindow, reports
 * onPopupStateChanged(true), wraps the caller's dismiss listener and shows the window at the
 * chosen gravity. Both dismiss and the wrapper report false. dismiss also drops the window, so a
 * second call does nothing.
 */
package com.renletra.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.renletra.AppResources;
import com.renletra.misc.DisplayUtils;

public class PopupMenuBase {
    protected Context context = null; // 宿主上下文
    protected View contentView = null; // 菜单内容
    protected PopupWindow popupWindow = null; // PopupWindow

    public PopupMenuBase(Context context, int layoutId) {
        this.context = context;
        contentView = View.inflate(this.context, layoutId, null);
        contentView.setOnKeyListener(new MenuKeyListener(this));
        contentView.setOnClickListener(new DismissOnClickListener(this));
    }

    /*
     * 创建PopupWindow
     */
    protected void createPopupWindow(int width, int height, int animateStlyes) {
        // Focusable so the window receives key events for MenuKeyListener.
        popupWindow = new PopupWindow(contentView, width,
                                      height, true);
        // A background drawable, here fully transparent, lets taps outside the window close it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00FFFFFF));
        popupWindow.setOutsideTouchable(true);
        if (animateStlyes != 0) {
            popupWindow.setAnimationStyle(animateStlyes);
        }
        popupWindow.update();
    }

    /*
     * 弹出Menu
     *
     * @param parent PopupWindow的父窗口(嵌在这个窗口中)
     *
     * @param h 高度, WRAP_CONTENT 或需要换算的数值
     *
     * @param listener 对话框关闭时被调用的监听器, 可为空
     *
     * @param gravity 显示位置
     * @attention dismiss will callback on this listener
     */
    public void showPopup(View parent, int h, PopupWindow.OnDismissListener listener, int gravity) {
        // Width follows orientation: the portrait width normally, the landscape width when the
        // device is in landscape.
        int width = DisplayUtils.getPortraitWidth();
        int height = h;
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            width = DisplayUtils.getLandscapeWidth();
        }

        // Heights other than WRAP_CONTENT are in dp and are converted to pixels here.
        if (height != ViewGroup.LayoutParams.WRAP_CONTENT) {
            int maxHeight = DisplayUtils.dipToPx(height, context);
            // Set the Height
            height = maxHeight;
        }

        createPopupWindow(width, height, AppResources.StyleIds.menu_pop);

        onPopupStateChanged(true);
        // The wrapper reports the close to this menu even when listener is null.
        popupWindow.setOnDismissListener(new DismissWrapperListener(this, listener));
        // 设置PopupWindow的显示位置
        popupWindow.showAtLocation(parent, gravity, 0, 0);
        popupWindow.setFocusable(true);
    }


    public void showPopup(View parent, int height, int gravity) {
        showPopup(parent, height, null, gravity);
    }

    /**
     * 在底部弹出Menu，关闭时回调listener
     */
    public void showPopup(View parent, int height, PopupWindow.OnDismissListener listener) {
        showPopup(parent, height, listener, Gravity.BOTTOM);
    }

    /*
     * 关闭对话框
     */
    public void dismiss() {
        if (popupWindow != null) {
            contentView.invalidate();
            onPopupStateChanged(false);
            // PopupWindow.dismiss also runs the wrapper listener, so onPopupStateChanged(false)
            // can be called twice for one close.
            popupWindow.dismiss();
            // Nulling the window makes later dismiss calls do nothing until the next showPopup.
            popupWindow = null;
        }
    }

    /** 对话框打开或关闭时被调用 */
    public void onPopupStateChanged(boolean visible) {
    }

    /*
     * 获得MenuItem高度
     */
    public int computeHeight(int total) {
        int height;
        // Result is in dp. Example: 1 row gives 60, 2 rows 120, 3 rows 168 and 4 rows 216, since
        // each row past two adds 48 instead of 60.
        if (total <= 0) {
            height = 0;
        } else {
            height = total * 60;
            if (total > 2) {
                height -= (total - 2) * 12;
            }
        }
        return height;
    }
}

/*
 * Runs on each popup close: it tells the menu it is hidden, then forwards to the caller's
 * listener, which may be null.
 */
package com.renletra.widget;

import android.widget.PopupWindow;

class DismissWrapperListener implements PopupWindow.OnDismissListener {
    final PopupMenuBase menu;
    final PopupWindow.OnDismissListener delegate;

    DismissWrapperListener(PopupMenuBase menu, PopupWindow.OnDismissListener listener) {
        this.menu = menu;
        this.delegate = listener;
    }

    @Override
    public void onDismiss() {
        // The menu's state is updated before the caller hears about the close.
        menu.onPopupStateChanged(false);
        if (delegate != null) {
            delegate.onDismiss();
        }
    }
}

package com.renletra.widget;

import android.widget.PopupWindow;

/**
 * Reports the choice once the menu has closed: 1 or 2 after a tap, -1 when it was closed without
 * one, which the host answers with no file.
 */
class FileChooseDismissListener implements PopupWindow.OnDismissListener {

    final FileChooseMenu menu;

    FileChooseDismissListener(FileChooseMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onDismiss() {
        int index = menu.selectedIndex;
        // Reported once per showing.
        menu.selectedIndex = -1;
        if (menu.sourceListener != null) {
            menu.sourceListener.onSourceSelected(index);
        }
    }
}

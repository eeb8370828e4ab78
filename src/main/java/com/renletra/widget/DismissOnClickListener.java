/*
 * Closes the menu on any click on the view it is attached to; PopupMenuBase attaches it to the
 * menu root.
 */
package com.renletra.widget;

import android.view.View;

/*
 * Click canvas to dismiss menu
 */
class DismissOnClickListener implements View.OnClickListener {

    final PopupMenuBase menu;

    DismissOnClickListener(PopupMenuBase menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        menu.dismiss();
    }

}

/*
 * Closes the menu when MENU or HOME is pressed.
 */
package com.renletra.widget;

import android.view.KeyEvent;
import android.view.View;

class MenuKeyListener implements View.OnKeyListener {

    final PopupMenuBase menu;

    MenuKeyListener(PopupMenuBase menu) {
        this.menu = menu;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_HOME) {
            // Acting only on ACTION_DOWN closes the menu once per press rather than again on key
            // up.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                menu.dismiss();
            }
        }
        // Returning false lets the key event keep propagating after the dismiss.
        return false;
    }

}

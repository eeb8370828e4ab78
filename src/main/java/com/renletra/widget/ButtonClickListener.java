/*
 * Shared row click handler. It reads the item index tag set by populateItems and closes the menu
 * first. It then sends the index to the external listener if one is set, otherwise to
 * onItemSelected.
 */
package com.renletra.widget;

import android.view.View;

class ButtonClickListener implements View.OnClickListener {

    final BaseButtonsMenu menu;

    ButtonClickListener(BaseButtonsMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        Integer index = (Integer) v.getTag();

        menu.dismiss();

        if (menu.itemClickListener != null)
            menu.itemClickListener.onItemSelected(index);
        else menu.onItemSelected(index);
    }

}

package com.renletra.widget;

import android.view.View;

import com.renletra.AppResources;

/**
 * A tap on "pick photo" (1) or "take photo" (2) records the choice and closes the menu; the dismiss
 * listener then reports it.
 */
class FileChooseClickListener implements View.OnClickListener {

    final FileChooseMenu menu;

    FileChooseClickListener(FileChooseMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AppResources.Id.photo_select) {
            menu.selectedIndex = 1;
        } else if (v.getId() == AppResources.Id.take_photo) {
            menu.selectedIndex = 2;
        }
        menu.dismiss();
    }
}

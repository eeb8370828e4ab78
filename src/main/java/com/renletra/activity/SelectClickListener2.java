/*
 * Toggles the selection of the image on the current pager page when the activity's type is 1; any
 * other type ignores the click.
 */
package com.renletra.activity;

import android.view.View;

import com.renletra.obj.ImageItem;

class SelectClickListener2 implements View.OnClickListener {
    final PhotoPreviewForResultActivity activity;

    SelectClickListener2(PhotoPreviewForResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ImageItem item = (ImageItem) this.activity.items.valueAt(this.activity.pager.getCurrentItem());
        switch (this.activity.type) {
            case 1:
                // Whether the item's path is in the session's selected map decides the toggle, not
                // the item's own flag; the flag and the icon are then set to match the new state.
                boolean isSelected = this.activity.session.getSelectedMap().containsKey(item.getImagePath());
                if (isSelected) {
                    this.activity.session.deselectItem(item);
                } else {
                    this.activity.session.selectItem(item);
                }
                item.setSelected(!isSelected);
                this.activity.updateSelectIcon(!isSelected);
                return;
            default:
                return;
        }
    }
}

/*
 * Select-button click in the photo preview. It takes the image on the pager's current page and,
 * only when the activity's type is 1, adds it to or removes it from the cache's selection. The
 * item's flag and the button are then updated to match the new state.
 */
package com.renletra.activity;

import android.view.View;

import com.renletra.misc.Logger;
import com.renletra.obj.ImageItem;

class PhotoPreviewSelectListener implements View.OnClickListener {

    final PhotoPreviewActivity activity;

    PhotoPreviewSelectListener(PhotoPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final ImageItem image = activity.imageSource.get(activity.pager.getCurrentItem());
        Logger.info("JDoe", "PhotoPreviewActivity(onClick): KEY=" + image.getImagePath());
        switch (activity.type) {
            case 1:
                // mode 1 toggles the selection of the current image
                boolean selected = activity.cache.getSelectedMap().containsKey(image.getImagePath());
                // Membership is checked by image path in the cache's map, not by the item's own
                // selected flag.
                if (selected) {
                    activity.cache.deselectItem(image);
                } else {
                    activity.cache.selectItem(image);
                }
                // Flag and button follow the cache change, so all three agree; any type other than
                // 1 changes nothing.
                image.setSelected(!selected);
                activity.updateSelected(!selected);
                break;
            default:
                break;
        }
    }

}

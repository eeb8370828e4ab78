/*
 * Routes taps in the pending-photo strip: the placeholder cell opens the photo source menu
 * anchored on the window's decor view, and a real photo opens the preview screen at its position.
 */
package com.renletra.widget.bar;

import android.view.View;
import android.widget.AdapterView;

import com.renletra.activity.ActivityLauncher;
import com.renletra.obj.ImageItem;
import com.renletra.widget.PhotoChannelMenu;

class ImageItemClickListener implements AdapterView.OnItemClickListener {
    final ImagePrepareBar gridView;

    ImageItemClickListener(ImagePrepareBar gridView) {
        this.gridView = gridView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // getItem returns Object, so the cast is guarded; a ClassCastException is only printed
            // and the tap is dropped.
            ImageItem imageItem = (ImageItem) gridView.adapter.getItem(position);
            boolean isDefaultItem = "empty_id".equals(imageItem.getImageId());

            // 点击了＋号
            if (isDefaultItem) {
                PhotoChannelMenu.create(gridView.activity, gridView.activity.getWindow().getDecorView(), gridView.photoCallback);
            } else {
                ActivityLauncher.openPhotoPreview(gridView.activity, position, 2, false);
            }
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

}

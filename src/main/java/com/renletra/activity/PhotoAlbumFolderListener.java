/*
 * Handles a folder pick in the album list. It sorts that folder's items newest first, stores them
 * and the folder title in the activity's cache, and then opens the photo grid with the same limit
 * and origin flag.
 */
package com.renletra.activity;

import com.renletra.adapter.FolderListAdapter;
import com.renletra.obj.ImageItem;
import com.renletra.obj.ImageItemList;

import java.util.Collections;
import java.util.LinkedList;

class PhotoAlbumFolderListener implements FolderListAdapter.OnIndexSelectListener {

    final PhotoAlbumActivity activity;

    PhotoAlbumFolderListener(PhotoAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIndexSelected(int index) {
        ImageItemList folder = activity.adapter.getFolder(index);
        LinkedList<ImageItem> list = folder.getItems();
        // Collections.sort reorders the list returned by getItems in place.
        Collections.sort(list, new PhotoAlbumDateComparator(this));

        activity.cache.setSelectedItems(list);
        activity.cache.setTag(folder.getTitle());

        // The cache is filled before the launch so the selection and tag are set when the grid
        // starts.
        ActivityLauncher.openPhotoSelect(activity, activity.maxNum, activity.fromFlag);
    }

}

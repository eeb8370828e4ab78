/*
 * Handles a folder pick in the album opened for a result. It sorts the folder's items newest first
 * and stores them and the title in the cache. It then starts PhotoSelectForResultActivity for a
 * result, passing the item limit and origin flag as extras.
 */
package com.renletra.activity;

import android.content.Intent;

import com.renletra.adapter.FolderListAdapter;
import com.renletra.obj.ImageItem;
import com.renletra.obj.ImageItemList;

import java.util.Collections;
import java.util.LinkedList;

class PhotoAlbumForResultFolderListener implements FolderListAdapter.OnIndexSelectListener {

    final PhotoAlbumForResultActivity activity;

    PhotoAlbumForResultFolderListener(PhotoAlbumForResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIndexSelected(int index) {
        ImageItemList folder = activity.adapter.getFolder(index);
        LinkedList<ImageItem> list = folder.getItems();
        // Sorts the list from getItems in place, newest first.
        Collections.sort(list, new PhotoAlbumForResultDateComparator(this));

        activity.cache.setSelectedItems(list);
        activity.cache.setTag(folder.getTitle());

        Intent intent = new Intent(activity, PhotoSelectForResultActivity.class);
        intent.putExtra("max_num", activity.maxNum);
        intent.putExtra("from", activity.fromFlag);
        // The request code comes from this activity's own launch intent and defaults to 3 when
        // none was set, so onActivityResult here receives that same code.
        int code = activity.getIntent().getIntExtra("code", 3);
        activity.startActivityForResult(intent, code);
    }

}

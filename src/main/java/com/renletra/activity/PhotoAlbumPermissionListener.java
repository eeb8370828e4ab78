/*
 * Storage permission callback for the album screen. When permission is granted it calls
 * interceptMenu, then initialize. When it is denied it shows a short toast about missing storage
 * permission, then calls interceptBack.
 */
package com.renletra.activity;

import android.widget.Toast;

import com.renletra.misc.PermissionController;

class PhotoAlbumPermissionListener implements PermissionController.PermissionCallback {

    final PhotoAlbumActivity activity;

    PhotoAlbumPermissionListener(PhotoAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted() {
        activity.interceptMenu();
        activity.initialize();
    }

    @Override
    public void onDenied() {
        Toast.makeText(activity, "没有存储权限", Toast.LENGTH_SHORT).show();
        activity.interceptBack();
    }

}

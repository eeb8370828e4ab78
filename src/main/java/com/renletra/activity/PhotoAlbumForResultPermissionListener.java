/*
 * Storage permission callback for the result-mode album. On grant it calls the activity's
 * interceptMenu and then initialize; on denial it shows a short toast about missing storage
 * permission and calls interceptBack.
 */
package com.renletra.activity;

import android.widget.Toast;

import com.renletra.misc.PermissionController;

class PhotoAlbumForResultPermissionListener implements PermissionController.PermissionCallback {

    final PhotoAlbumForResultActivity activity;

    PhotoAlbumForResultPermissionListener(PhotoAlbumForResultActivity activity) {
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

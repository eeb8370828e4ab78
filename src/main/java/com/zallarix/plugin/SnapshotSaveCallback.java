/*
 * Receives the map snapshot bitmap and saves it as a PNG in a googleMap folder under external
 * storage, named after the current local time. It then passes the file path to the engine through
 * DYGoogleMap.nativeGetMapScreenShotCallback.
 */
package com.zallarix.plugin;

import android.graphics.Bitmap;

import com.google.android.gms.maps.GoogleMap;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import com.evtevel.extend.DYUtility;
import org.evtevel.lib.Cocos2dxHelper;

class SnapshotSaveCallback implements GoogleMap.SnapshotReadyCallback {
    final SnapshotTask task;

    SnapshotSaveCallback(SnapshotTask task) {
        this.task = task;
    }

    public void onSnapshotReady(Bitmap bitmap) {
        Date curDate = new Date();
        // The timestamp has one-second resolution, so two snapshots taken within the same second
        // share a path.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        String sDate = formatter.format(curDate);
        String pathStr = Cocos2dxHelper.getExternalStorageDirectory() + "/googleMap/" + sDate + ".png";
        File dirFile = new File(Cocos2dxHelper.getExternalStorageDirectory() + "/googleMap/");
        if (!dirFile.exists()) {
            // mkdir creates only the last folder, so the external storage directory itself must
            // already exist.
            dirFile.mkdir();
        }

        DYUtility.saveBitmap(bitmap, pathStr);
        DYGoogleMap.nativeGetMapScreenShotCallback(pathStr);
    }
}

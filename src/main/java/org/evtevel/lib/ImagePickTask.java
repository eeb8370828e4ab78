package org.evtevel.lib;

import android.content.Intent;
import android.provider.MediaStore;

import java.io.File;

/**
 * Starts the gallery, or the camera writing to cameraPath, for request 2001.
 */
final class ImagePickTask implements Runnable {
    final boolean fromCamera;
    final String cameraPath;

    ImagePickTask(boolean fromCamera, String cameraPath) {
        this.fromCamera = fromCamera;
        this.cameraPath = cameraPath;
    }

    @Override
    public void run() {
        Intent intent;
        if (fromCamera) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Cocos2dxHelper.shareableUri(new File(cameraPath)));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        }
        try {
            Cocos2dxHelper.activity.startActivityForResult(intent, Cocos2dxActivity.REQUEST_CODE_IMAGECHOOSER);
        } catch (Exception e) {
            // No gallery or camera app: reported as a cancelled pick.
            Cocos2dxHelper.LogToEngine("EngineError-->getImageFromLibrary:" + e.getMessage());
            Cocos2dxHelper.processGetImageFromLibrary(null);
        }
    }
}

/*
 * Links the image editor back to CameraView: a finished edit is delivered and releases resources,
 * a dismissal becomes a cancel, and a cancel reopens the camera.
 */
package zxing.more;

import android.graphics.Bitmap;

import java.io.File;

import zxing.core.ResultCallback;
import zxing.ui.ImageStorage;

class ImageSaveCallback implements ImageEditView.EditListener {
    ImageSaveCallback(CameraView owner) {
        this.owner = owner;
    }

    final CameraView owner;

    @Override
    public void onComplete(final Bitmap bitmap) {
        owner.deliverBitmap(bitmap);
        owner.releaseResources();
    }

    @Override
    public void onProcess(final Bitmap bitmap, ResultCallback resultCallback) {
        // With no scan listener, the step reports success at once and writes no file.
        if (null == owner.resultCallback) {
            resultCallback.onResult(true);
        } else {
            File fileDir = ImageStorage.scanDirectory(owner.activity);
            String filePath;
            // The file name is crop_ plus the current milliseconds; JPEG adds .jpg, PNG adds .png,
            // and any other format is saved with no extension.
            filePath = new File(fileDir, "crop_" + System.currentTimeMillis()).getAbsolutePath();
            if (owner.settings.compressFormat.equals(Bitmap.CompressFormat.JPEG)) {
                filePath += ".jpg";
            } else if (owner.settings.compressFormat.equals(Bitmap.CompressFormat.PNG)) {
                filePath += ".png";
            }
            ImageStorage.saveBitmap(filePath, bitmap, owner.settings.compressFormat);
            // The listener gets the saved path and must answer through resultCallback.
            owner.resultCallback.onDecodeRequest(filePath, resultCallback);
        }
    }

    @Override
    public void onDismiss() {
        owner.dispatchCancel();
        owner.releaseResources();
    }

    @Override
    public void onCancel() {
        owner.onResume();
    }
}

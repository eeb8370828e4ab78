/*
 * Album button handler that passes the click straight to the owner's controller.openAlbum.
 */
package zxing.view;

import android.view.View;

class PhotoClickListener implements View.OnClickListener {
    final CaptureView owner;

    PhotoClickListener(CaptureView captureView) {
        this.owner = captureView;
    }

    @Override
    public void onClick(View view) {
        owner.controller.openAlbum();
    }
}

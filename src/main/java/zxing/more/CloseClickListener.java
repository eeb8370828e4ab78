package zxing.more;

import android.view.View;

/**
 * Close button of the camera and of the editor. Both end the capture as a cancel.
 */
class CloseClickListener implements View.OnClickListener {
    final CameraView owner;
    final ImageEditView editView;

    CloseClickListener(CameraView owner) {
        this.owner = owner;
        this.editView = null;
    }

    CloseClickListener(ImageEditView editView) {
        this.owner = null;
        this.editView = editView;
    }

    @Override
    public void onClick(View view) {
        if (owner != null) {
            owner.dispatchCancel();
            owner.releaseResources();
        } else {
            // The listener is taken before dismiss clears it.
            editView.notifyDismiss();
            editView.dismiss();
        }
    }
}

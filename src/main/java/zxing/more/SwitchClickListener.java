package zxing.more;

import android.view.View;

import zxing.camera.CameraManager;

/**
 * Switches between the back and the front camera and reopens the preview.
 */
class SwitchClickListener implements View.OnClickListener {
    final CameraView owner;

    SwitchClickListener(CameraView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        CameraManager manager = CameraManager.get();
        manager.setMode(manager.getMode() == 1 ? 0 : 1);
        owner.onPause();
        owner.onResume();
    }
}

package zxing.more;

import android.view.View;

/**
 * The cover is shown while a picture is taken; having a listener makes it take the taps, so the
 * buttons under it cannot be pressed meanwhile.
 */
class CoverClickListener implements View.OnClickListener {
    final CameraView owner;

    CoverClickListener(CameraView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
    }
}

package zxing.more;

import android.view.View;

/**
 * Back in the editor: the picture is dropped and the camera comes back.
 */
class BackClickListener implements View.OnClickListener {
    final ImageEditView view;

    BackClickListener(ImageEditView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.notifyCancel();
        view.dismiss();
    }
}

package zxing.more;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/**
 * Message 0 means the camera is ready: the wait hint goes away.
 */
class DecodeMessageHandler extends Handler {
    final CameraView owner;

    DecodeMessageHandler(CameraView owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0 && owner.waitHintView != null) {
            owner.waitHintView.setVisibility(View.GONE);
        }
    }
}

/*
 * Wraps a caller's ScanListener so a null listener is tolerated and the camera view is torn down
 * when scanning ends: capture and cancel are forwarded first, then the view is destroyed.
 */
package zxing.core;

import android.graphics.Bitmap;

import zxing.more.CameraView;

final class CaptureCallbackProxy implements ScanListener {
    final ScanListener listener;
    final CameraView view;

    CaptureCallbackProxy(ScanListener listener, CameraView view) {
        this.listener = listener;
        this.view = view;
    }

    @Override
    public void onCapture(Bitmap bitmap) {
        if(listener!=null){
            listener.onCapture(bitmap);
        }
        view.destroy();

    }

    @Override
    public void onDecodeRequest(String qrCode,ResultCallback callback) {
        if (listener!=null){
            listener.onDecodeRequest(qrCode,callback);
        }else{
            // With no listener, every decoded code is accepted as valid.
            callback.onResult(true);
        }
    }

    @Override
    public void onCancel() {
       if (listener!=null){
            listener.onCancel();
       }
       view.destroy();

    }
}

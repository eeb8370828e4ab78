/*
 * Turns two-finger pinches on the preview SurfaceView into camera zoom steps. A second finger
 * going down stores the finger spacing in the scanner's oldDistance. Each later move compares the
 * new spacing against that baseline; once the change exceeds the scanner's touchSlop, it zooms one
 * step in or out and moves the baseline. Single-finger touches are only logged, and every event is
 * consumed.
 */
package zxing.view;

import android.view.MotionEvent;
import android.view.View;

import zxing.camera.CameraManager;
import zxing.support.Logger;

class PinchZoomListener implements View.OnTouchListener {
    final QrScannerView scanner;

    PinchZoomListener(QrScannerView scanner) {
        this.scanner = scanner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getPointerCount() == 1) {
            Logger.debug("qrCodeScan", "mSurfaceView ontouch single");
        } else {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_POINTER_DOWN: {
                    //多个手指按下
                    scanner.oldDistance = QrScannerView.calculateSpacing(event);
                    Logger.debug("qrCodeScan", "mOldDist = " + scanner.oldDistance);
                }
                break;

                case MotionEvent.ACTION_MOVE: {
                    float tmpDist = QrScannerView.calculateSpacing(event);

                    Logger.debug("qrCodeScan", "newDist = " + tmpDist);
                    Logger.debug("qrCodeScan", "Math.abs(newDist - mOldDist) = " + Math.abs(tmpDist - scanner.oldDistance));
                    Logger.debug("qrCodeScan", "minSlop = " + scanner.touchSlop);

                    // E.g. with baseline 200 and slop 8, a spacing of 205 does nothing, while 210
                    // zooms in and becomes the new baseline, so a long pinch gives one step per
                    // slop distance.
                    if (Math.abs(tmpDist - scanner.oldDistance) > scanner.touchSlop) {
                        if (tmpDist > scanner.oldDistance) {
                            CameraManager.get().zoom(true);

                        } else if (tmpDist < scanner.oldDistance) {
                            CameraManager.get().zoom(false);
                        }
                        scanner.oldDistance = tmpDist;
                    }
                }
                break;
                default:
                    Logger.debug("qrCodeScan", "mSurfaceView ontouch ACTION_MASK " + (event.getAction() & MotionEvent.ACTION_MASK));
                    Logger.debug("qrCodeScan", "mSurfaceView ontouch getAction " + event.getAction());
                    break;
            }
        }

        // Returning true for ACTION_DOWN as well keeps the later pointer and move events coming to
        // this listener.
        return true;
    }
}

/*
 * Tracks the preview surface's lifecycle for QrScannerView through its shared hasSurface and
 * surfaceLost flags, and opens the camera when a surface first appears.
 */
package zxing.view;

import android.view.SurfaceHolder;

import zxing.support.Logger;

class SurfaceStateCallback implements SurfaceHolder.Callback {

    final QrScannerView scanner;
    final SurfaceHolder holder;

    SurfaceStateCallback(QrScannerView scanner, SurfaceHolder holder) {
        this.scanner = scanner;
        this.holder = holder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceholder) {
        Logger.debug("qrCode", "surfaceDestroyed");
        // Unregisters itself because onResume then builds a new SurfaceView, and resumeAfterCheck
        // installs a fresh callback on that view's holder.
        holder.removeCallback(this);
        scanner.hasSurface = false;
        scanner.surfaceLost = true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Logger.debug("qrCode", "surfaceCreated");
        scanner.surfaceLost = false;
        // The guard keeps a repeated surfaceCreated from initializing the camera twice.
        if (!scanner.hasSurface) {
            scanner.hasSurface = true;
            if (scanner.isCameraAvailable()) {
                scanner.initCamera(holder);
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Logger.debug("qrCode", "surfaceChanged");
    }
}

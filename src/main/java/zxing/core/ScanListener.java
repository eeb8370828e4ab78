/*
 * Callbacks for a captured bitmap, a decoded string awaiting validation, and cancellation.
 */
package zxing.core;

import android.graphics.Bitmap;

public interface ScanListener {
    void onCapture(Bitmap bitmap);
    void onDecodeRequest(String qrCode,ResultCallback callback);
    void onCancel();
}

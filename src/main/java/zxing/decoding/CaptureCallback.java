package zxing.decoding;

import android.graphics.Bitmap;
import android.os.Handler;

import com.google.zxing.Result;
import com.google.zxing.ResultPoint;

import zxing.view.ViewfinderView;

/**
 * Host of a CaptureActivityHandler behind the photo capture view (CameraView).
 */
public interface CaptureCallback {

    /**
     * Vibrate when a code is read.
     */
    boolean isVibrateEnabled();

    ViewfinderView getViewfinderView();

    /**
     * The handler that decode results go to; null drops them.
     */
    Handler getHandler();

    /**
     * Decoding of preview frames starts (again).
     */
    void drawViewfinder();

    /**
     * Beep when a code is read.
     */
    boolean isBeepEnabled();

    /**
     * Points that the detector found in a frame that gave no code. True when the host acted on
     * them.
     */
    boolean handleResults(ResultPoint[] results);

    void handleDecode(Result result, Bitmap bitmap);
}

package zxing.decoding;

import android.graphics.Bitmap;
import android.os.Handler;

import com.google.zxing.Result;
import com.google.zxing.ResultPoint;

import zxing.view.ViewfinderView;

/**
 * Host of a CaptureActivityHandler that scans codes (QrScannerView).
 */
public interface DecodeCallback {

    ViewfinderView getViewfinder();

    /**
     * A code was read from a preview frame; barcode is a grey thumbnail of the decoded area.
     */
    void onDecoded(Result result, Bitmap barcode);

    /**
     * Decoding of preview frames starts (again).
     */
    void restartPreview();

    /**
     * The handler that decode results go to; null drops them.
     */
    Handler getHandler();

    /**
     * False keeps the preview running without decoding frames.
     */
    boolean isDecodeEnabled();

    /**
     * True keeps decoding after a result; false stops at the first one.
     */
    boolean isMultiDecodeEnabled();

    /**
     * Points that the detector found in a frame that gave no code. True when the host acted on
     * them.
     */
    boolean onPossibleResults(ResultPoint[] points);
}

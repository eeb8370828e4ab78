package zxing.decoding;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Hashtable;

import zxing.camera.CameraManager;

/**
 * Decodes preview frames on the decode thread and answers each one with a success or a failure.
 */
final class DecodeHandler extends Handler {
    private final CaptureActivityHandler owner;
    private final MultiFormatReader reader;
    private final PointCollector points;

    DecodeHandler(Looper looper, CaptureActivityHandler owner, Hashtable<DecodeHintType, Object> hints,
                  PointCollector points) {
        super(looper);
        this.owner = owner;
        this.points = points;
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, points);
        reader = new MultiFormatReader();
        reader.setHints(hints);
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == CaptureActivityHandler.DECODE) {
            decode((byte[]) message.obj, message.arg1, message.arg2);
        }
    }

    private void decode(byte[] data, int width, int height) {
        points.clear();
        Result result = null;
        PlanarYUVLuminanceSource source = null;
        if (owner.isDecodeEnabled()) {
            source = CameraManager.get().buildLuminanceSource(data, width, height);
            if (source != null) {
                try {
                    result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
                } catch (ReaderException re) {
                    // No code in this frame.
                } finally {
                    reader.reset();
                }
            }
        }
        Handler target = owner.resultHandler();
        if (target == null) {
            return;
        }
        if (result != null) {
            Message message = Message.obtain(target, CaptureActivityHandler.DECODE_SUCCEEDED, result);
            Bundle bundle = new Bundle();
            int[] pixels = source.renderThumbnail();
            int w = source.getThumbnailWidth();
            int h = source.getThumbnailHeight();
            bundle.putParcelable(CaptureActivityHandler.BARCODE_BITMAP,
                    Bitmap.createBitmap(pixels, 0, w, w, h, Bitmap.Config.ARGB_8888));
            message.setData(bundle);
            message.sendToTarget();
        } else {
            Message.obtain(target, CaptureActivityHandler.DECODE_FAILED, points.take()).sendToTarget();
        }
    }
}

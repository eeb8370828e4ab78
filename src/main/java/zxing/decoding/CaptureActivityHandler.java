package zxing.decoding;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;

import java.util.Hashtable;
import java.util.Vector;

import zxing.camera.CameraManager;
import zxing.support.Logger;
import zxing.view.ViewfinderView;

/**
 * Runs the scan loop of an open camera: starts the preview, asks CameraManager for one preview
 * frame at a time, has a decode thread read the framing part of it, and reports each result to its
 * host on the main thread. Message 0 to the status handler says the camera is ready.
 */
public class CaptureActivityHandler extends Handler {

    static final int DECODE = 1;
    static final int DECODE_SUCCEEDED = 2;
    static final int DECODE_FAILED = 3;
    static final String BARCODE_BITMAP = "barcode_bitmap";

    private static final int PREVIEW = 0;
    private static final int SUCCESS = 1;
    private static final int DONE = 2;

    private final DecodeCallback decodeHost;
    private final CaptureCallback captureHost;
    private final HandlerThread decodeThread;
    private final DecodeHandler decodeHandler;
    private int state;
    private ToneGenerator beep = null;

    public CaptureActivityHandler(CaptureCallback host, Vector<BarcodeFormat> decodeFormats, String characterSet,
                                  Handler statusHandler) {
        this(null, host, decodeFormats, characterSet, statusHandler);
    }

    public CaptureActivityHandler(DecodeCallback host, Vector<BarcodeFormat> decodeFormats, String characterSet,
                                  Handler statusHandler) {
        this(host, null, decodeFormats, characterSet, statusHandler);
    }

    private CaptureActivityHandler(DecodeCallback decodeHost, CaptureCallback captureHost,
                                   Vector<BarcodeFormat> decodeFormats, String characterSet, Handler statusHandler) {
        super(Looper.getMainLooper());
        this.decodeHost = decodeHost;
        this.captureHost = captureHost;

        Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
        if (decodeFormats != null && !decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        ViewfinderView viewfinder = decodeHost != null ? decodeHost.getViewfinder() : captureHost.getViewfinderView();

        // The preview starts first: if the camera refuses, no decode thread is left behind.
        CameraManager.get().startPreview();
        decodeThread = new HandlerThread("qrDecode");
        decodeThread.start();
        decodeHandler = new DecodeHandler(decodeThread.getLooper(), this, hints, new PointCollector(viewfinder));
        state = SUCCESS;
        if (statusHandler != null) {
            statusHandler.sendEmptyMessage(0);
        }
        restartPreviewAndDecode();
    }

    /**
     * Where the decode thread sends its answers; null once the host has dropped this handler.
     */
    Handler resultHandler() {
        return decodeHost != null ? decodeHost.getHandler() : captureHost.getHandler();
    }

    boolean isDecodeEnabled() {
        return decodeHost == null || decodeHost.isDecodeEnabled();
    }

    private void restartPreviewAndDecode() {
        if (state == SUCCESS) {
            state = PREVIEW;
            CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
            if (decodeHost != null) {
                decodeHost.restartPreview();
            } else {
                captureHost.drawViewfinder();
            }
        }
    }

    @Override
    public void handleMessage(Message message) {
        if (state == DONE) {
            return;
        }
        switch (message.what) {
            case DECODE_SUCCEEDED: {
                state = SUCCESS;
                Result result = (Result) message.obj;
                Bundle data = message.peekData();
                Bitmap barcode = data == null ? null : (Bitmap) data.getParcelable(BARCODE_BITMAP);
                Logger.info("qrCode", "decode succeeded: " + result.getBarcodeFormat());
                if (decodeHost != null) {
                    decodeHost.onDecoded(result, barcode);
                    if (decodeHost.isMultiDecodeEnabled()) {
                        restartPreviewAndDecode();
                    }
                } else {
                    signal();
                    captureHost.handleDecode(result, barcode);
                    restartPreviewAndDecode();
                }
                break;
            }
            case DECODE_FAILED: {
                ResultPoint[] points = (ResultPoint[]) message.obj;
                if (points != null && points.length >= 3) {
                    if (decodeHost != null) {
                        decodeHost.onPossibleResults(points);
                    } else {
                        captureHost.handleResults(points);
                    }
                }
                if (state == PREVIEW) {
                    CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
                }
                break;
            }
            default:
                break;
        }
    }

    private void signal() {
        ViewfinderView viewfinder = captureHost.getViewfinderView();
        if (viewfinder == null) {
            return;
        }
        Context context = viewfinder.getContext();
        if (captureHost.isBeepEnabled()) {
            if (beep == null) {
                beep = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
            }
            beep.startTone(ToneGenerator.TONE_PROP_BEEP, 200);
        }
        if (captureHost.isVibrateEnabled()) {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(200L);
            }
        }
    }

    /**
     * Stops decoding and the preview. The camera itself stays open for closeDriver.
     */
    public void quit() {
        state = DONE;
        CameraManager.get().stopPreview();
        decodeThread.quit();
        try {
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
        if (beep != null) {
            beep.release();
            beep = null;
        }
    }
}

package zxing.activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import zxing.support.PermissionStore;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import testing.GameHost;

/** What the scanner tests share: a device's camera and surfaces, QR images, waiting, view lookup. */
final class ScanFixture {
    static final String[] ALL = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private ScanFixture() {
    }

    /** One back camera mounted at 90 degrees, as most phones have. */
    static void backCamera() {
        ShadowCamera.clearCameraInfo();
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
    }

    /**
     * The beep player gets no sound from the code; the shadow needs some media to play it, so each
     * new player holds 200 ms of silence.
     */
    static void playersAsOnDevice() {
        DataSource silence = DataSource.toDataSource("silence");
        ShadowMediaPlayer.addMediaInfo(silence, new ShadowMediaPlayer.MediaInfo(200, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.doSetDataSource(silence));
    }

    /** The scanner has asked for nothing yet (the store outlives a test). */
    static void neverAsked() {
        PermissionStore store = PermissionStore.getInstance(RuntimeEnvironment.getApplication());
        store.setRequested(Manifest.permission_group.CAMERA, false);
        store.setRequested(Manifest.permission_group.STORAGE, false);
    }

    static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    static void deny(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(permissions);
    }

    /** The surface is created and sized on every SurfaceView in the tree, as the window does. */
    static void giveSurfaces(View root) {
        for (View v : find(root, SurfaceView.class)) {
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) v).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                callback.surfaceCreated(holder);
                callback.surfaceChanged(holder, 0, 480, 640);
            }
        }
    }

    static BitMatrix encode(String text, int side) throws Exception {
        java.util.Map<EncodeHintType, Object> hints = new java.util.HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 2);
        return new MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, side, side, hints);
    }

    /** An NV21 preview frame: the code in the middle of a white Y plane, grey chroma. */
    static byte[] frame(String text, int width, int height) throws Exception {
        BitMatrix code = encode(text, Math.min(width, height) / 2);
        byte[] nv21 = new byte[width * height * 3 / 2];
        java.util.Arrays.fill(nv21, (byte) 128);
        int left = (width - code.getWidth()) / 2;
        int top = (height - code.getHeight()) / 2;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int cx = x - left;
                int cy = y - top;
                boolean dark = cx >= 0 && cy >= 0 && cx < code.getWidth() && cy < code.getHeight() && code.get(cx, cy);
                nv21[y * width + x] = (byte) (dark ? 16 : 235);
            }
        }
        return nv21;
    }

    /** The code drawn as a bitmap, black on white. */
    static Bitmap bitmap(String text, int side) throws Exception {
        BitMatrix code = encode(text, side);
        Bitmap bitmap = Bitmap.createBitmap(code.getWidth(), code.getHeight(), Bitmap.Config.ARGB_8888);
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                bitmap.setPixel(x, y, code.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return bitmap;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (decode and worker threads answer through it). */
    static void waitFor(String what, BooleanSupplier condition) {
        GameHost.until(what, condition);
    }

    static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(root, type, found);
        return found;
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), type, found);
            }
        }
    }

    /** The shown TextView with this text. */
    static TextView text(View root, String text) {
        for (TextView v : find(root, TextView.class)) {
            if (text.contentEquals(v.getText())) {
                return v;
            }
        }
        throw new AssertionError("no view shows " + text);
    }

    static View content(Activity activity) {
        return activity.getWindow().getDecorView();
    }
}

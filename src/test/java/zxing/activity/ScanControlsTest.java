package zxing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;
import com.zallarix.thtw.gp.GameActivity;

import org.evtevel.lib.Cocos2dxHelper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import testing.EngineCalls;
import testing.GameHost;
import zxing.camera.CameraManager;
import zxing.view.ViewfinderView;

@RunWith(RobolectricTestRunner.class)
public class ScanControlsTest {

    @Before
    public void device() {
        ScanFixture.backCamera();
        ScanFixture.playersAsOnDevice();
        ScanFixture.grant(ScanFixture.ALL);
        ScanFixture.neverAsked();
    }

    /** The scanner shown with its camera running on the preview surface. */
    static ActivityController<ScanActivity> scanning() {
        ActivityController<ScanActivity> scan = Robolectric.buildActivity(ScanActivity.class).setup();
        ScanFixture.idle();
        ScanFixture.giveSurfaces(ScanFixture.content(scan.get()));
        assertNotNull(CameraManager.get().getCamera());
        return scan;
    }

    static void feed(String text) throws Exception {
        Camera camera = CameraManager.get().getCamera();
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(ScanFixture.frame(text, size.width, size.height));
    }

    static Camera.Parameters zoomable(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        parameters.set("zoom-supported", "true");
        parameters.set("max-zoom", "30");
        parameters.set("zoom", "0");
        camera.setParameters(parameters);
        return parameters;
    }

    @Test
    public void cancelReachesEngineAndClosesCamera() {
        GameActivity game = GameHost.launch().get();
        int mark = EngineCalls.mark();
        Cocos2dxHelper.openQRScanView();
        ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        ActivityController<ScanActivity> scan = Robolectric.buildActivity(ScanActivity.class, started.intent).setup();
        ScanFixture.idle();
        ScanFixture.giveSurfaces(ScanFixture.content(scan.get()));

        ScanFixture.text(ScanFixture.content(scan.get()), "取消").performClick();
        ScanFixture.idle();
        assertTrue(scan.get().isFinishing());
        assertNull(CameraManager.get().getCamera());
        shadowOf(game).receiveResult(started.intent, shadowOf(scan.get()).getResultCode(),
                shadowOf(scan.get()).getResultIntent());
        EngineCalls.await(mark, "Cocos2dxHelper.nativeOpenQRScanViewCallback(false, \"cancel!\")");
    }

    @Test
    public void torchFollowsTheLightButton() {
        ActivityController<ScanActivity> scan = scanning();
        View root = ScanFixture.content(scan.get());
        TextView label = ScanFixture.text(root, "开灯");
        Camera camera = CameraManager.get().getCamera();

        // This camera has no torch.
        ((View) label.getParent()).performClick();
        assertEquals("闪关灯设置失败", ShadowToast.getTextOfLatestToast());
        assertEquals("开灯", label.getText().toString());

        shadowOf(camera.getParameters()).setSupportedFlashModes("off", "torch");
        ((View) label.getParent()).performClick();
        assertEquals("torch", camera.getParameters().getFlashMode());
        assertEquals("关灯", label.getText().toString());
        ((View) label.getParent()).performClick();
        assertEquals("off", camera.getParameters().getFlashMode());
        assertEquals("开灯", label.getText().toString());
    }

    static MotionEvent fingers(int action, float spacing) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 100 + i * spacing;
            coords[i].y = 200;
        }
        return MotionEvent.obtain(0, 0, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void pinchZoomsInAndOut() {
        ActivityController<ScanActivity> scan = scanning();
        Camera camera = CameraManager.get().getCamera();
        Camera.Parameters parameters = zoomable(camera);
        SurfaceView preview = ScanFixture.find(ScanFixture.content(scan.get()), SurfaceView.class).get(0);

        preview.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100));
        preview.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, 200));
        preview.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, 300));
        assertEquals(2, parameters.getZoom());
        preview.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, 150));
        assertEquals(1, parameters.getZoom());
    }

    /** A code that is seen but cannot be read: its data modules are wiped, its finder patterns kept. */
    static byte[] unreadableSmallCode(int width, int height) throws Exception {
        ByteMatrix code = Encoder.encode("https://example.com/a-long-enough-text-for-version-four/0123456789",
                ErrorCorrectionLevel.L).getMatrix();
        int n = code.getWidth();
        int module = 2;
        byte[] nv21 = new byte[width * height * 3 / 2];
        Arrays.fill(nv21, (byte) 235);
        int left = (width - n * module) / 2;
        int top = (height - n * module) / 2;
        for (int y = 0; y < n * module; y++) {
            for (int x = 0; x < n * module; x++) {
                int mx = x / module;
                int my = y / module;
                boolean finder = (mx < 9 && my < 9) || (mx >= n - 9 && my < 9) || (mx < 9 && my >= n - 9);
                boolean dark = finder ? code.get(mx, my) == 1 : (mx + my) % 2 == 0;
                nv21[(top + y) * width + left + x] = (byte) (dark ? 16 : 235);
            }
        }
        return nv21;
    }

    @Test
    public void smallUnreadableCodeZoomsTheCameraIn() throws Exception {
        ActivityController<ScanActivity> scan = scanning();
        Camera camera = CameraManager.get().getCamera();
        Camera.Parameters parameters = zoomable(camera);
        Camera.Size size = parameters.getPreviewSize();
        shadowOf(camera).invokePreviewCallback(unreadableSmallCode(size.width, size.height));
        ScanFixture.waitFor("the camera to zoom", () -> parameters.getZoom() > 0);
        assertEquals(15, parameters.getZoom());
        assertTrue(!scan.get().isFinishing());
    }

    /** Coming back (e.g. from the album) resumes the camera instead of cancelling. */
    @Test
    public void pauseClosesCameraAndResumeScansAgain() throws Exception {
        ActivityController<ScanActivity> scan = scanning();
        scan.pause();
        assertNull(CameraManager.get().getCamera());
        // The window takes the surface away while the activity is paused.
        for (SurfaceView v : ScanFixture.find(ScanFixture.content(scan.get()), SurfaceView.class)) {
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(v).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback callback : new java.util.ArrayList<>(holder.getCallbacks())) {
                callback.surfaceDestroyed(holder);
            }
        }
        scan.resume();
        ScanFixture.idle();
        ScanFixture.giveSurfaces(ScanFixture.content(scan.get()));
        assertNotNull(CameraManager.get().getCamera());

        feed("after resume");
        ScanFixture.waitFor("the scan result", scan.get()::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(scan.get()).getResultCode());
        assertEquals("after resume", shadowOf(scan.get()).getResultIntent().getStringExtra("result"));
    }

    @Test
    public void cameraPermissionRefusedTwiceHidesTheViewfinder() {
        ScanFixture.deny(Manifest.permission.CAMERA);
        ActivityController<ScanActivity> first = Robolectric.buildActivity(ScanActivity.class).setup();
        ScanFixture.idle();
        ShadowActivity.IntentForResult ask = shadowOf(first.get()).getNextStartedActivityForResult();
        assertTrue(Arrays.asList(ask.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"))
                .contains(Manifest.permission.CAMERA));

        // Asked before and still refused: the scanner sends the user to the settings.
        ActivityController<ScanActivity> second = Robolectric.buildActivity(ScanActivity.class).setup();
        ScanFixture.idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("相机"));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ScanFixture.idle();
        assertEquals("请检查摄像头权限", ShadowToast.getTextOfLatestToast());
        ViewfinderView finder = ScanFixture.find(ScanFixture.content(second.get()), ViewfinderView.class).get(0);
        assertEquals(View.GONE, finder.getVisibility());
    }
}

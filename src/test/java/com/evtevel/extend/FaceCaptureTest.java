package com.evtevel.extend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alexvasilkov.gestures.R;
import com.zallarix.thtw.gp.GameActivity;

import org.evtevel.lib.Cocos2dxHelper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import testing.EngineCalls;
import testing.GameHost;
import zxing.camera.CameraManager;

@RunWith(RobolectricTestRunner.class)
public class FaceCaptureTest {
    private ActivityController<GameActivity> host;
    private GameActivity game;

    @Before
    public void device() {
        ShadowCamera.clearCameraInfo();
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        info.orientation = 270;
        ShadowCamera.addCameraInfo(0, info);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        host = GameHost.launch();
        game = host.get();
        GameHost.giveSurface(320, 480);
    }

    @After
    public void retireEngine() throws InterruptedException {
        ArScanner.destroy();
        // The game's two-second splash timer is let fire now, not in the next test's game.
        long end = System.currentTimeMillis() + 5000;
        while (splashShown() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        GameHost.release();
    }

    private boolean splashShown() {
        FrameLayout root = game.getRootFrame();
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof android.widget.ImageView) {
                return true;
            }
        }
        return false;
    }

    static void frames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** The capture overlay as the engine opens it, its camera running on the preview surface. */
    private ViewGroup openCapture() {
        Cocos2dxHelper.openFaceScanView();
        frames();
        FrameLayout root = game.getRootFrame();
        ViewGroup overlay = (ViewGroup) root.getChildAt(root.getChildCount() - 1);
        for (SurfaceView v : find(overlay, SurfaceView.class)) {
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(v).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                callback.surfaceCreated(holder);
                callback.surfaceChanged(holder, 0, 320, 480);
            }
        }
        frames();
        assertNotNull(CameraManager.get().getCamera());
        return overlay;
    }

    /** The still that the camera hands over: a JPEG, a red disc on a blue ground. */
    static byte[] still() {
        Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        new Canvas(bitmap).drawCircle(320, 240, 150, red);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** The camera delivers the JPEG of the picture it was asked for, as the device does. */
    static void deliverStill(byte[] jpeg) throws Exception {
        Camera camera = CameraManager.get().getCamera();
        Field callback = Camera.class.getDeclaredField("mJpegCallback");
        callback.setAccessible(true);
        ((Camera.PictureCallback) callback.get(camera)).onPictureTaken(jpeg, camera);
    }

    /** The topmost view with this id: the editor's over the camera's. */
    static View top(ViewGroup overlay, int id) {
        View found = null;
        for (View v : find(overlay, View.class)) {
            if (v.getId() == id && v.isShown()) {
                found = v;
            }
        }
        assertNotNull(found);
        return found;
    }

    static <T extends View> ArrayList<T> find(View view, Class<T> type) {
        ArrayList<T> found = new ArrayList<>();
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }

    private ViewGroup editorWithPicture() throws Exception {
        ViewGroup overlay = openCapture();
        top(overlay, R.id.ivConfirm).performClick();
        deliverStill(still());
        frames();
        assertTrue(top(overlay, R.id.ivBack).isShown());
        assertNull(CameraManager.get().getCamera());
        return overlay;
    }

    @Test
    public void croppedFacePhotoIsSavedAndReachesEngine() throws Exception {
        int mark = EngineCalls.mark();
        ViewGroup overlay = editorWithPicture();
        top(overlay, R.id.ivConfirm).performClick();
        String call = EngineCalls.await(mark, "Cocos2dxHelper.nativeOnFaceScanCallback(true, ");
        Matcher m = Pattern.compile("\\(true, \"(.*)\"\\)").matcher(call);
        assertTrue(call, m.find());
        File saved = new File(m.group(1));
        assertTrue(saved.getName(), saved.getName().matches("crop_\\d+\\.jpg"));
        Bitmap face = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(256, face.getWidth());
        assertEquals(256, face.getHeight());
        int middle = face.getPixel(128, 128);
        assertTrue(Color.red(middle) > 200 && Color.blue(middle) < 60);
        frames();
        assertEquals(-1, game.getRootFrame().indexOfChild(overlay));
        assertNull(ArScanner.instance);
    }

    @Test
    public void backInEditorReturnsToCamera() throws Exception {
        ViewGroup overlay = editorWithPicture();
        top(overlay, R.id.ivBack).performClick();
        frames();
        assertNotNull(CameraManager.get().getCamera());
        assertTrue(find(overlay, View.class).stream().noneMatch(v -> v.getId() == R.id.ivBack && v.isShown()));
    }

    @Test
    public void reopeningFromTheEditorLeavesNoEditorBehind() throws Exception {
        ViewGroup overlay = editorWithPicture();
        Cocos2dxHelper.openFaceScanView();
        frames();
        assertTrue(find(overlay, View.class).stream().noneMatch(v -> v.getId() == R.id.ivBack && v.isShown()));
    }

    @Test
    public void closeEndsCaptureAsCancel() throws Exception {
        int mark = EngineCalls.mark();
        ViewGroup overlay = openCapture();
        top(overlay, R.id.ivClose).performClick();
        EngineCalls.await(mark, "Cocos2dxHelper.nativeOnFaceScanCallback(false, \"Cancel!\")");
        frames();
        assertNull(CameraManager.get().getCamera());
        assertEquals(-1, game.getRootFrame().indexOfChild(overlay));
    }

    @Test
    public void closeInEditorEndsCaptureAsCancel() throws Exception {
        int mark = EngineCalls.mark();
        ViewGroup overlay = editorWithPicture();
        top(overlay, R.id.ivClose).performClick();
        EngineCalls.await(mark, "Cocos2dxHelper.nativeOnFaceScanCallback(false, \"Cancel!\")");
        frames();
        assertEquals(-1, game.getRootFrame().indexOfChild(overlay));
    }

    @Test
    public void gamePauseClosesCameraAndResumeReopensIt() {
        openCapture();
        host.pause();
        assertNull(CameraManager.get().getCamera());
        host.resume();
        frames();
        assertNotNull(CameraManager.get().getCamera());
    }

    @Test
    public void refusedCameraPermissionHidesFinder() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        zxing.support.PermissionStore.getInstance(game).setRequested(Manifest.permission_group.CAMERA, false);
        Cocos2dxHelper.openFaceScanView();
        frames();
        ViewGroup overlay = (ViewGroup) game.getRootFrame().getChildAt(game.getRootFrame().getChildCount() - 1);
        ShadowActivity.PermissionsRequest ask = shadowOf(game).getLastRequestedPermission();
        int[] answers = new int[ask.requestedPermissions.length];
        java.util.Arrays.fill(answers, -1);
        game.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, answers);
        assertEquals("请检查摄像头权限", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, overlay.findViewById(R.id.finderView).getVisibility());
    }

    @Test
    public void unreadableStillKeepsCamera() throws Exception {
        ViewGroup overlay = openCapture();
        top(overlay, R.id.ivConfirm).performClick();
        deliverStill(new byte[0]);
        frames();
        assertEquals("截图失败", ShadowToast.getTextOfLatestToast());
        assertNotNull(CameraManager.get().getCamera());
        assertTrue(find(overlay, View.class).stream().noneMatch(v -> v.getId() == R.id.ivBack && v.isShown()));
    }
}

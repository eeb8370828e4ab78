package zxing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;

import com.zallarix.thtw.gp.GameActivity;

import org.evtevel.lib.Cocos2dxHelper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import testing.EngineCalls;
import zxing.camera.CameraManager;

@RunWith(RobolectricTestRunner.class)
public class QrScanTest {

    @Before
    public void device() {
        ScanFixture.backCamera();
        ScanFixture.playersAsOnDevice();
        ScanFixture.grant(ScanFixture.ALL);
    }

    @Test
    public void codeInCameraFrameReachesEngine() throws Exception {
        GameActivity game = testing.GameHost.launch().get();
        int mark = EngineCalls.mark();
        Cocos2dxHelper.openQRScanView();
        ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(2003, started.requestCode);

        ActivityController<ScanActivity> scan = Robolectric.buildActivity(ScanActivity.class, started.intent).setup();
        ScanFixture.idle();
        ScanFixture.giveSurfaces(ScanFixture.content(scan.get()));
        Camera camera = CameraManager.get().getCamera();
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(ScanFixture.frame("扫码-camera 1", size.width, size.height));
        ScanFixture.waitFor("the scan result", scan.get()::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(scan.get()).getResultCode());
        shadowOf(game).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(scan.get()).getResultIntent());
        EngineCalls.await(mark, "Cocos2dxHelper.nativeOpenQRScanViewCallback(true, \"扫码-camera 1\")");
        assertTrue(EngineCalls.since(mark).contains("Cocos2dxHelper.nativeLogToEngine(\"QRScan->type: QR from camera!\")"));
    }
}

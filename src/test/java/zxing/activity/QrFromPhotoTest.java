package zxing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.zallarix.thtw.gp.GameActivity;

import org.evtevel.lib.Cocos2dxHelper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import testing.EngineCalls;
import testing.GameHost;

@RunWith(RobolectricTestRunner.class)
public class QrFromPhotoTest {

    /** The media store's images table: one row, whose _data is the picked file. */
    public static class MediaStoreRows extends ContentProvider {
        static String data;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {data});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void device() {
        ScanFixture.backCamera();
        ScanFixture.playersAsOnDevice();
        ScanFixture.grant(ScanFixture.ALL);
        ScanFixture.neverAsked();
    }

    static File png(String name, Bitmap bitmap) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The scanner as the engine opens it, then a tap on 相册; returns the picker request. */
    static ShadowActivity.IntentForResult openAlbum(ActivityController<ScanActivity> scan) {
        ScanFixture.idle();
        View album = (View) ScanFixture.text(ScanFixture.content(scan.get()), "相册").getParent();
        album.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(scan.get()).getNextStartedActivityForResult();
        assertEquals(1000, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        return pick;
    }

    @Test
    public void codeInPickedPhotoReachesEngine() throws Exception {
        GameActivity game = GameHost.launch().get();
        int mark = EngineCalls.mark();
        Cocos2dxHelper.openQRScanView();
        ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        ActivityController<ScanActivity> scan = Robolectric.buildActivity(ScanActivity.class, started.intent).setup();
        ShadowActivity.IntentForResult pick = openAlbum(scan);

        MediaStoreRows.data = png("code.png", ScanFixture.bitmap("相册里的码 7", 400)).getPath();
        Robolectric.setupContentProvider(MediaStoreRows.class, MediaStore.AUTHORITY);
        Uri picked = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7");
        shadowOf(scan.get()).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        ScanFixture.waitFor("the photo's result", scan.get()::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(scan.get()).getResultCode());
        Intent result = shadowOf(scan.get()).getResultIntent();
        assertEquals(1, result.getIntExtra("type", 0));
        shadowOf(game).receiveResult(started.intent, Activity.RESULT_OK, result);
        EngineCalls.await(mark, "Cocos2dxHelper.nativeOpenQRScanViewCallback(true, \"相册里的码 7\")");
        assertTrue(EngineCalls.since(mark).contains("Cocos2dxHelper.nativeLogToEngine(\"QRScan->type: QR from photo!\")"));
    }

    /** With no media store answer, the path comes from the picked uri itself. */
    @Test
    public void fileUriWithoutMediaStoreRowIsDecoded() throws Exception {
        ActivityController<ScanActivity> scan = Robolectric.buildActivity(ScanActivity.class).setup();
        ShadowActivity.IntentForResult pick = openAlbum(scan);
        File file = png("file.png", ScanFixture.bitmap("file uri", 300));
        shadowOf(scan.get()).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        ScanFixture.waitFor("the photo's result", scan.get()::isFinishing);
        assertEquals("file uri", shadowOf(scan.get()).getResultIntent().getStringExtra("result"));
    }

    @Test
    public void photoWithoutCodeKeepsScanning() throws Exception {
        ActivityController<ScanActivity> scan = Robolectric.buildActivity(ScanActivity.class).setup();
        ShadowActivity.IntentForResult pick = openAlbum(scan);
        Bitmap plain = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        plain.eraseColor(Color.LTGRAY);
        File file = png("plain.png", plain);
        shadowOf(scan.get()).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        ScanFixture.idle();
        assertEquals("未能识别出二维码信息", ShadowToast.getTextOfLatestToast());
        assertFalse(scan.get().isFinishing());
    }

    @Test
    public void albumWithoutStoragePermissionOnlyTellsSo() {
        ScanFixture.deny(ScanFixture.ALL[1], ScanFixture.ALL[2]);
        ActivityController<ScanActivity> scan = Robolectric.buildActivity(ScanActivity.class).setup();
        ScanFixture.idle();
        // The scanner asked for the permissions it lacks when it showed.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS",
                shadowOf(scan.get()).getNextStartedActivityForResult().intent.getAction());
        ((View) ScanFixture.text(ScanFixture.content(scan.get()), "相册").getParent()).performClick();
        assertEquals("没有存储权限获取图片", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(scan.get()).getNextStartedActivityForResult());
    }
}

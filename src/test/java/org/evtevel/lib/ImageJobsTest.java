package org.evtevel.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.renletra.activity.PhotoAlbumActivity;
import com.renletra.manager.AppManager;
import com.zallarix.thtw.gp.GameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

import testing.EngineCalls;

/** Image pick, camera and crop for the engine (requests 2001/2002), multi-image pick, gallery save. */
@RunWith(RobolectricTestRunner.class)
public class ImageJobsTest {
    private GameActivity activity;
    private ShadowActivity shadow;
    private File dir;

    @Before
    public void launch() throws Exception {
        activity = testing.GameHost.launch().get();
        shadow = shadowOf(activity);
        dir = activity.getFilesDir();
        SystemJobsTest.clearFileProviderRoots();
    }

    private static Bitmap bitmap(int w, int h) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        return bitmap;
    }

    private static Bitmap decode(String path) throws Exception {
        byte[] data = Files.readAllBytes(new File(path).toPath());
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    private File photo(String name, int w, int h) throws Exception {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap(w, h).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** The request the helper started, answered as the picker, camera or crop screen does. */
    private Intent answer(String action, int requestCode, int resultCode, Intent data) {
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        assertEquals(action, request.intent.getAction());
        assertEquals(requestCode, request.requestCode);
        shadow.receiveResult(request.intent, resultCode, data);
        return request.intent;
    }

    @Test
    public void pickedImageIsScaledToTheEnginesSize() throws Exception {
        File picked = photo("picked.jpg", 200, 100);
        String out = dir + "/avatar.png";
        int mark = EngineCalls.mark();

        Cocos2dxHelper.getImageFromLibrary(false, false, out, 32, 32);
        answer(Intent.ACTION_PICK, 2001, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        EngineCalls.await(mark, "Cocos2dxHelper.nativeGetImageCallback(true, \"" + out + "\")");
        Bitmap result = decode(out);
        assertEquals(32, result.getWidth());
        assertEquals(32, result.getHeight());

        // the downloads provider of newer systems names the file itself in its document id
        ResolveInfo downloads = new ResolveInfo();
        downloads.providerInfo = new ProviderInfo();
        downloads.providerInfo.authority = "com.android.providers.downloads.documents";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), downloads);
        mark = EngineCalls.mark();
        Cocos2dxHelper.getImageFromLibrary(false, false, out, 16, 16);
        answer(Intent.ACTION_PICK, 2001, Activity.RESULT_OK, new Intent().setData(
                DocumentsContract.buildDocumentUri(downloads.providerInfo.authority, "raw:" + picked.getPath())));
        EngineCalls.await(mark, "Cocos2dxHelper.nativeGetImageCallback(true, \"" + out + "\")");
        assertEquals(16, decode(out).getWidth());
    }

    @Test
    public void pickedImageGoesThroughTheCropScreen() throws Exception {
        File picked = photo("picked.jpg", 200, 100);
        String out = dir + "/clip.jpg";
        int mark = EngineCalls.mark();

        Cocos2dxHelper.getImageFromLibrary(false, true, out, 64, 64);
        answer(Intent.ACTION_PICK, 2001, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = answer("com.android.camera.action.CROP", 2002, Activity.RESULT_OK, new Intent().putExtra("data", bitmap(64, 64)));

        assertEquals("content://com.zallarix.thtw.gp.fileprovider/files/picked.jpg", crop.getData().toString());
        assertEquals(64, crop.getIntExtra("outputX", 0));
        EngineCalls.await(mark, "Cocos2dxHelper.nativeGetImageCallback(true, \"" + out + "\")");
        assertEquals(64, decode(out).getWidth());
    }

    @Test
    public void cameraPhotoIsReportedAndACancelledPickFails() throws Exception {
        int mark = EngineCalls.mark();
        Cocos2dxHelper.getImageFromLibrary(true, false, "", 0, 0);
        String shot = Cocos2dxHelper.sGetImgInfo.imagePath;
        photo("unused.jpg", 8, 8).renameTo(new File(shot));
        Intent camera = answer(MediaStore.ACTION_IMAGE_CAPTURE, 2001, Activity.RESULT_OK, null);
        assertTrue(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).toString().endsWith(new File(shot).getName()));
        EngineCalls.await(mark, "Cocos2dxHelper.nativeGetImageCallback(true, \"" + shot + "\")");

        mark = EngineCalls.mark();
        Cocos2dxHelper.getImageFromLibrary(false, false, "", 0, 0);
        answer(Intent.ACTION_PICK, 2001, Activity.RESULT_CANCELED, null);
        EngineCalls.await(mark, "Cocos2dxHelper.nativeGetImageCallback(false, \"\")");
    }

    @Test
    public void albumPicksAreScaledIntoTheOutputFolder() throws Exception {
        File a = photo("a.jpg", 200, 100);
        File b = photo("b.jpg", 100, 100);
        int mark = EngineCalls.mark();

        Cocos2dxHelper.getMultiImages(3, 1, dir + "/multi", 50, 50, false);
        shadowOf(Looper.getMainLooper()).idle();
        Intent album = shadow.getNextStartedActivity();
        assertEquals(PhotoAlbumActivity.class.getName(), album.getComponent().getClassName());
        assertEquals(3, album.getIntExtra("max_num", 0));
        // the album hands back what the user picked
        AppManager.getSharedData().setSelectedPaths(Arrays.asList(a.getPath(), b.getPath()));

        EngineCalls.await(mark, "Cocos2dxHelper.nativeGetMutiImagesCallback([\"" + dir + "/multi/a.png\", \"" + dir + "/multi/b.png\"], \"Success\")");
        Bitmap scaled = decode(dir + "/multi/a.png");
        assertEquals(50, scaled.getWidth());
        assertEquals(25, scaled.getHeight());
    }

    @Test
    public void savedImageIsHandedToTheMediaScanner() throws Exception {
        File picture = photo("shot.jpg", 16, 16);
        int mark = EngineCalls.mark();
        Cocos2dxHelper.saveImageToGallery(true, picture.getPath());
        EngineCalls.await(mark, "Cocos2dxHelper.nativeSaveImageCallback(true, \"success\")");
        EngineCalls.await(mark, "Cocos2dxHelper.nativeLogToEngine(\"DYMediaScanner-->scanFiles!\")");
    }
}

package com.renletra.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.graphics.*;
import android.os.*;
import android.view.*;
import android.widget.*;

import com.renletra.*;
import com.renletra.manager.*;
import com.renletra.obj.*;
import com.renletra.widget.*;
import com.sun.net.httpserver.*;
import com.zallarix.thtw.gp.GameActivity;

import org.evtevel.lib.*;

import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.*;
import java.time.*;

import testing.*;

@RunWith(RobolectricTestRunner.class)
public class PhotoAlbumTest {
    HttpServer server;
    File camera;
    File shots;

    @Before
    public void start() throws Exception {
        Device.reset();
        MediaImages.install();
        camera = RuntimeEnvironment.getApplication().getExternalFilesDir("DCIM/Camera");
        shots = RuntimeEnvironment.getApplication().getExternalFilesDir("Screenshots");
        MediaImages.add(camera, "c1.png", Color.RED, 6, 6, "Camera", 100);
        MediaImages.add(camera, "c2.png", Color.GREEN, 6, 6, "Camera", 300);
        MediaImages.add(shots, "s1.png", Color.BLUE, 6, 6, "Screenshots", 200);
        server = WebPages.serve("<html><head><title>T</title></head><body></body></html>");
    }

    @After
    public void stop() {
        server.stop(0);
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The album's folder list once storage may be read. */
    static ListView folders(Activity album) {
        assertEquals(android.Manifest.permission.READ_EXTERNAL_STORAGE, Permissions.answer(album, true).get(0));
        return Views.find(album.getWindow().getDecorView(), ListView.class);
    }

    static void check(Activity select, int position) {
        GridView grid = Views.find(select.getWindow().getDecorView(), GridView.class);
        grid.getChildAt(position).findViewById(AppResources.Id.checkbox_select_item).performClick();
    }

    @Test
    public void pickedPhotosGoBackToTheWebPageStrip() throws Exception {
        WithInputToolWebActivity web = InputToolWebActivityTest.open(WebPages.url(server, "/page.html"), true);
        WebPages.call(web.webView, "replyweb2c", "onClick", "{\"disableImg\":false}");
        web.findViewById(AppResources.Id.tool).performClick();
        Views.tapItem(Views.find(web.findViewById(AppResources.Id.function), GridView.class), 0);
        Views.tapMenu(AppResources.Id.base_buttons_menu_item_2);

        PhotoAlbumActivity album = next(web, PhotoAlbumActivity.class);
        ListView list = folders(album);
        assertEquals(3, list.getCount());
        View cameraRow = list.getChildAt(1);
        assertEquals("Camera", ((TextView) cameraRow.findViewById(AppResources.Id.textView_folder_name)).getText().toString());
        assertTrue(((TextView) cameraRow.findViewById(AppResources.Id.textView_folder_count)).getText().toString().startsWith("2"));
        Views.await(() -> ((ImageView) cameraRow.findViewById(AppResources.Id.imageView_folder)).getDrawable() != null, "no image");
        cameraRow.findViewById(AppResources.Id.cover).performClick();

        PhotoSelectActivity select = next(album, PhotoSelectActivity.class);
        assertEquals("Camera", ((TextView) select.findViewById(AppResources.Id.title)).getText().toString());
        View cell = Views.find(select.getWindow().getDecorView(), GridView.class).getChildAt(0);
        assertEquals(Math.round(100 * select.getResources().getDisplayMetrics().density), cell.getHeight());
        check(select, 0);
        check(select, 1);
        assertEquals(select.getString(R.string.web_sdk_confirm) + "(2)", ((TextView) select.findViewById(R.id.btn_send)).getText().toString());
        select.findViewById(R.id.btn_send).performClick();

        Intent back = shadowOf(select).getNextStartedActivity();
        assertEquals(WithInputToolWebActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        web.onNewIntent(back);
        HorizontalListView strip = Views.find(web.findViewById(AppResources.Id.function), HorizontalListView.class);
        assertEquals(3, strip.getAdapter().getCount());
        assertEquals(new File(camera, "c2.png").getPath(), AppManager.getInstance().getImageSelector().getPendingPaths().get(0));
    }

    @Test
    public void selectionStopsAtTheMaximum() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.openPhotoAlbum(host, 1, false);
        PhotoAlbumActivity album = next(host, PhotoAlbumActivity.class);
        folders(album).getChildAt(0).findViewById(AppResources.Id.cover).performClick();
        PhotoSelectActivity select = next(album, PhotoSelectActivity.class);
        check(select, 0);
        check(select, 1);
        assertEquals(select.getString(AppResources.ResString.web_sdk_mention_max_upload_size) + 1 + select.getString(AppResources.ResString.web_sdk_photo_per),
                ShadowToast.getTextOfLatestToast());
        assertEquals(1, AppManager.getInstance().getImageSelector().getSelectedCount());
    }

    @Test
    public void albumWithoutStoragePermissionCloses() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.openPhotoAlbum(host, 9, false);
        PhotoAlbumActivity album = next(host, PhotoAlbumActivity.class);
        Permissions.answer(album, false);
        assertEquals("没有存储权限", ShadowToast.getTextOfLatestToast());
        assertTrue(album.isFinishing());
    }

    @Test
    public void engineGetsThePickedPhotosScaled() throws Exception {
        GameActivity game = GameHost.launch().get();
        File out = new File(game.getFilesDir(), "picked");
        int mark = EngineCalls.mark();
        Cocos2dxHelper.getMultiImages(2, 1, out.getPath(), 5, 5, true);
        PhotoAlbumActivity album = next(game, PhotoAlbumActivity.class);
        folders(album).getChildAt(2).findViewById(AppResources.Id.cover).performClick();
        PhotoSelectActivity select = next(album, PhotoSelectActivity.class);
        check(select, 0);
        select.findViewById(R.id.btn_send).performClick();
        String line = EngineCalls.await(mark, "Cocos2dxHelper.nativeGetMutiImagesCallback(");
        assertEquals("Cocos2dxHelper.nativeGetMutiImagesCallback([\"" + out.getPath() + "/s1.png\"], \"Success\")", line);
        assertEquals(5, android.graphics.BitmapFactory.decodeFile(out.getPath() + "/s1.png").getWidth());
        assertTrue(album.isFinishing() && select.isFinishing());
        assertEquals(0, AppManager.getInstance().getImageSelector().getPendingCount());
    }

    static void tap(View list, View child) {
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    @Test
    public void pendingStripDeletesPreviewsAndAdds() throws Exception {
        for (String name : new String[]{"c1.png", "c2.png"}) {
            ImageItem item = new ImageItem();
            item.setImageId(new File(camera, name).getPath());
            item.setImagePath(new File(camera, name).getPath());
            item.setThumbnailPath("");
            AppManager.getInstance().getImageSelector().selectItem(item);
        }
        AppManager.getInstance().getImageSelector().snapshotSelection();
        WithInputToolWebActivity web = InputToolWebActivityTest.open(WebPages.url(server, "/page.html"), true);
        web.onNewIntent(new Intent().putExtra("key_photo", true));
        HorizontalListView strip = Views.find(web.findViewById(AppResources.Id.function), HorizontalListView.class);
        assertEquals(3, strip.getChildCount());
        Views.await(() -> ((ImageView) strip.getChildAt(1).findViewById(AppResources.Id.imageView_photo)).getDrawable() != null, "no image");

        strip.getChildAt(0).findViewById(AppResources.Id.imageView_delete).performClick();
        Views.find(strip, View.class);
        assertEquals(2, strip.getChildCount());
        assertEquals(View.GONE, strip.getChildAt(1).findViewById(AppResources.Id.imageView_delete).getVisibility());
        assertEquals(java.util.Arrays.asList(new File(camera, "c2.png").getPath()), AppManager.getInstance().getImageSelector().getPendingPaths());

        tap(strip, strip.getChildAt(0));
        Intent preview = shadowOf(web).getNextStartedActivity();
        assertEquals(PhotoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(2, preview.getIntExtra("type", 0));
        tap(strip, strip.getChildAt(1));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }
}

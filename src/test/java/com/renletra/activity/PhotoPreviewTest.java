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
import com.renletra.session.*;
import com.renletra.widget.photoview.*;
import com.sun.net.httpserver.*;

import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.time.*;

@RunWith(RobolectricTestRunner.class)
public class PhotoPreviewTest {
    File dir;
    HttpServer server;
    byte[] png;

    @Before
    public void start() throws Exception {
        Device.reset();
        dir = RuntimeEnvironment.getApplication().getExternalFilesDir("DCIM");
        png = Files.readAllBytes(MediaImages.write(dir, "web.png", Color.MAGENTA, 7, 7).toPath());
        server = WebPages.serve(java.util.Collections.singletonMap("/img/a.png", png));
    }

    @After
    public void stop() {
        server.stop(0);
    }

    static PhotoPreviewActivity open(int index, int type, java.util.ArrayList<String> urls) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        if (type == 3) {
            ActivityLauncher.openUrlPreview(host, index, urls, false);
        } else {
            ActivityLauncher.openPhotoPreview(host, index, type, false);
        }
        return Robolectric.buildActivity(PhotoPreviewActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    ImageItem item(String name, int color) throws Exception {
        File file = MediaImages.write(dir, name, color, 6, 6);
        ImageItem item = new ImageItem();
        item.setImageId(file.getPath());
        item.setImagePath(file.getPath());
        item.setThumbnailPath("");
        item.setDateAdded("");
        return item;
    }

    static PhotoView page(PhotoPreviewActivity preview) {
        View current = preview.pager.findViewWithTag("current_page");
        return current.findViewById(R.id.image);
    }

    /** A finger held on the view; returns the menu it opened, if any. */
    static android.widget.PopupWindow longPress(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        view.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void pageImageLongPressSavesItToThePhone() throws Exception {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/img/a.png";
        java.util.ArrayList<String> urls = new java.util.ArrayList<>(java.util.Arrays.asList(url));
        PhotoPreviewActivity preview = open(0, 3, urls);
        assertEquals(View.GONE, preview.findViewById(R.id.layout_photo_preview_root).getVisibility());
        PhotoView photo = page(preview);
        Views.await(() -> longPress(photo) != null, "no menu on a long press");
        Views.tapMenu(AppResources.Id.base_buttons_menu_item_1);

        assertEquals(preview.getString(AppResources.ResString.web_sdk_copy_success), ShadowToast.getTextOfLatestToast());
        File saved = new File(AppManager.getInstance().getSpanProvider(preview).getSavePath());
        File[] files = saved.listFiles();
        assertEquals(1, files.length);
        assertArrayEquals(png, Files.readAllBytes(files[0].toPath()));
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
    }

    @Test
    public void urlThatFailsShowsTheError() throws Exception {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/img/none.png";
        PhotoPreviewActivity preview = open(0, 3, new java.util.ArrayList<>(java.util.Arrays.asList(url)));
        TextView error = preview.pager.findViewWithTag("current_page").findViewById(R.id.error);
        Views.await(() -> error.getVisibility() == View.VISIBLE, "no error shown");
        assertEquals(preview.getString(AppResources.ResString.web_sdk_picture_cant_download_or_sd_cant_read), error.getText().toString());
    }

    @Test
    public void selectedPhotosCanBeToggledPagedAndConfirmed() throws Exception {
        ImageSelector selector = AppManager.getInstance().getImageSelector();
        ImageItem a = item("a.png", Color.RED);
        ImageItem b = item("b.png", Color.BLUE);
        selector.selectItem(a);
        selector.selectItem(b);
        a.setSelected(true);
        b.setSelected(true);
        PhotoPreviewActivity preview = open(0, 1, null);
        assertEquals("2", ((TextView) preview.findViewById(R.id.sum)).getText().toString());
        preview.pager.setCurrentItem(1);
        assertEquals("2", ((TextView) preview.findViewById(R.id.position)).getText().toString());
        preview.findViewById(R.id.rl_selected).performClick();
        assertEquals(1, selector.getSelectedCount());
        preview.findViewById(R.id.btn_send).performClick();
        assertEquals(java.util.Arrays.asList(a.getImagePath()), selector.getPendingPaths());
        Intent back = shadowOf(preview).getNextStartedActivity();
        assertTrue(back.getBooleanExtra("key_photo", false));
    }

    @Test
    public void tapOnThePhotoClosesThePreview() throws Exception {
        AppManager.getInstance().getImageSelector().selectItem(item("a.png", Color.RED));
        AppManager.getInstance().getImageSelector().snapshotSelection();
        PhotoPreviewActivity preview = open(0, 2, null);
        PhotoView photo = page(preview);
        Views.await(() -> photo.getDrawable() != null, "no image");
        long t = SystemClock.uptimeMillis();
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(preview.isFinishing());
    }

    @Test
    public void photoWhoseFileIsGoneShowsTheError() throws Exception {
        ImageItem gone = item("gone.png", Color.RED);
        new File(gone.getImagePath()).delete();
        AppManager.getInstance().getImageSelector().selectItem(gone);
        AppManager.getInstance().getImageSelector().snapshotSelection();
        PhotoPreviewActivity preview = open(0, 2, null);
        TextView error = preview.pager.findViewWithTag("current_page").findViewById(R.id.error);
        Views.await(() -> error.getVisibility() == View.VISIBLE, "no error shown");
    }

    @Test
    public void forResultPreviewConfirmsThroughTheGrid() throws Exception {
        ImageSelector selector = AppManager.getInstance().getImageSelector();
        java.util.LinkedList<ImageItem> folder = new java.util.LinkedList<>(java.util.Arrays.asList(item("a.png", Color.RED), item("b.png", Color.BLUE)));
        selector.setSelectedItems(folder);
        selector.setTag("DCIM");
        Activity album = Robolectric.buildActivity(Activity.class).setup().get();
        album.startActivityForResult(new Intent(album, PhotoSelectForResultActivity.class).putExtra("max_num", 9), 3);
        PhotoSelectForResultActivity select = Robolectric.buildActivity(PhotoSelectForResultActivity.class,
                shadowOf(album).getNextStartedActivityForResult().intent).setup().get();
        android.widget.GridView grid = com.renletra.Views.find(select.getWindow().getDecorView(), android.widget.GridView.class);
        grid.getChildAt(0).findViewById(AppResources.Id.checkbox_select_item).performClick();
        grid.getChildAt(1).findViewById(AppResources.Id.checkbox_select_item).performClick();
        select.findViewById(R.id.btn_preview).performClick();

        org.robolectric.shadows.ShadowActivity.IntentForResult open = shadowOf(select).getNextStartedActivityForResult();
        assertEquals(3, open.requestCode);
        PhotoPreviewForResultActivity preview = Robolectric.buildActivity(PhotoPreviewForResultActivity.class, open.intent).setup().get();
        preview.pager.setCurrentItem(1);
        preview.findViewById(R.id.rl_selected).performClick();
        assertEquals(1, selector.getSelectedCount());
        preview.findViewById(R.id.btn_send).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        shadowOf(select).receiveResult(open.intent, shadowOf(preview).getResultCode(), null);
        assertTrue(select.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        assertEquals(1, selector.getPendingCount());
    }

    @Test
    public void forResultGridCancelled() throws Exception {
        AppManager.getInstance().getImageSelector().setSelectedItems(new java.util.LinkedList<>(java.util.Arrays.asList(item("a.png", Color.RED))));
        PhotoSelectForResultActivity select = Robolectric.buildActivity(PhotoSelectForResultActivity.class).setup().get();
        select.findViewById(R.id.page_head_bar).findViewById(AppResources.Id.rl_right_button_1).performClick();
        assertTrue(select.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(select).getResultCode());
    }
}

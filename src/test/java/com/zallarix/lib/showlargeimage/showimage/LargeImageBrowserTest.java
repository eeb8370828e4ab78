package com.zallarix.lib.showlargeimage.showimage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.graphics.*;
import android.os.*;
import android.view.*;
import android.widget.*;

import com.renletra.*;
import com.renletra.manager.*;
import com.sun.net.httpserver.*;
import com.zallarix.lib.gif.*;
import com.zallarix.lib.image.*;
import com.zallarix.lib.showlargeimage.demo.*;

import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.util.*;

import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.time.*;
import java.util.*;
import java.util.function.*;

@RunWith(RobolectricTestRunner.class)
public class LargeImageBrowserTest {
    static final byte[] GIF = {0x47, 0x49, 0x46, 0x38, 0x39, 0x61, 1, 0, 1, 0, (byte) 0x80, 0, 0, (byte) 0xff, 0, 0, 0, 0, 0,
            0x21, (byte) 0xf9, 4, 0, 0, 0, 0, 0, 0x2c, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x44, 1, 0, 0x3b};
    HttpServer server;
    final Map<String, byte[]> files = new HashMap<>();

    @Before
    public void start() throws Exception {
        Device.reset();
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        files.put("/a.png", Files.readAllBytes(MediaImages.write(dir, "a.png", Color.CYAN, 9, 9).toPath()));
        files.put("/b.gif", GIF);
        server = WebPages.serve(files);
    }

    @After
    public void stop() {
        server.stop(0);
    }

    String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** The images of a page, as LargeImageHandler hands them to the launcher. */
    BrowserLargeImageActivity open(int index, ImageInfo... infos) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LargeImageLauncher.launch(host, BrowserLargeImageActivity.class, new ArrayList<OnImageInfo>(java.util.Arrays.asList(infos)), index);
        return Robolectric.buildActivity(BrowserLargeImageActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    static ImageInfo info(String url) {
        ImageInfo info = new ImageInfo();
        info.url = url;
        info.smallUrl = url;
        info.cacheUrl = url + "_80x80";
        return info;
    }

    static ViewGroup page(BrowserLargeImageActivity browser, OnImageInfo info) {
        Views.find(browser.viewPager, View.class);
        return browser.viewPager.findViewWithTag(info);
    }

    @Test
    public void pageImageShowsAndLongPressSavesIt() throws Exception {
        ImageInfo png = info(url("/a.png"));
        ImageInfo gif = info(url("/b.gif"));
        BrowserLargeImageActivity browser = open(0, png, gif);
        ImageView photo = Views.find(page(browser, png), ImageView.class);
        Views.await(() -> photo.getDrawable() != null, "no image");
        assertEquals(View.GONE, browser.previewImageView.getVisibility());
        assertEquals(View.GONE, page(browser, png).getChildAt(1).getVisibility());

        GifImageView gifView = Views.find(page(browser, gif), GifImageView.class);
        Views.await(() -> gifView.getDrawable() != null, "no gif frame");

        long t = SystemClock.uptimeMillis();
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        photo.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        Dialog menu = ShadowDialog.getLatestDialog();
        Views.tapItem(Views.find(menu.getWindow().getDecorView(), ListView.class), 0);
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.startsWith("已成功保存到"));
        assertArrayEquals(files.get("/a.png"), Files.readAllBytes(new File(toast.substring("已成功保存到".length())).toPath()));
    }

    @Test
    public void urlThatFailsLeavesAnEmptyPage() throws Exception {
        ImageInfo missing = info(url("/none.png"));
        BrowserLargeImageActivity browser = open(0, missing);
        ImageView photo = Views.find(page(browser, missing), ImageView.class);
        ProgressBar progress = (ProgressBar) ((ViewGroup) page(browser, missing)).getChildAt(1);
        Views.await(() -> progress.getVisibility() == View.GONE, "still loading");
        assertNull(photo.getDrawable());
    }

    @Test
    public void showOriginalButtonLoadsTheOriginal() throws Exception {
        ImageInfo png = info(url("/a.png"));
        png.setIsShowOriginalView(true);
        BrowserLargeImageActivity browser = open(0, png);
        RelativeLayout original = Views.find(page(browser, png), RelativeLayout.class);
        ImageView photo = Views.find(page(browser, png), ImageView.class);
        Views.await(() -> photo.getDrawable() != null, "no image");
        original.performClick();
        Views.await(() -> original.getVisibility() == View.GONE, "original not loaded");
    }

    @Test
    public void localFilePageShowsTheFile() throws Exception {
        File file = MediaImages.write(RuntimeEnvironment.getApplication().getFilesDir(), "local.png", Color.GREEN, 4, 4);
        ImageInfo local = info(file.getPath());
        BrowserLargeImageActivity browser = open(0, local);
        ImageView photo = Views.find(page(browser, local), ImageView.class);
        View progress = page(browser, local).getChildAt(1);
        Views.await(() -> progress.getVisibility() == View.GONE, "still loading");
        assertEquals(Color.GREEN, ((android.graphics.drawable.BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(0, 0));
    }
}

package com.zallarix.lib.showlargeimage.showimage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.renletra.MediaImages;
import com.renletra.Views;
import com.renletra.manager.AppManager;
import com.sun.net.httpserver.HttpServer;
import com.zallarix.lib.gif.GifImageView;
import com.zallarix.lib.image.ImageLoaderHolder;
import com.zallarix.lib.showlargeimage.demo.BrowserLargeImageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class LargeImageBrowserTest {
    static final byte[] GIF = {0x47, 0x49, 0x46, 0x38, 0x39, 0x61, 1, 0, 1, 0, (byte) 0x80, 0, 0, (byte) 0xff, 0, 0, 0, 0, 0,
            0x21, (byte) 0xf9, 4, 0, 0, 0, 0, 0, 0x2c, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x44, 1, 0, 0x3b};
    HttpServer server;
    final Map<String, byte[]> files = new HashMap<>();

    @Before
    public void start() throws Exception {
        AppManager.getInstance().reset();
        ImageLoaderHolder old = ImageLoaderHolder.getInstance();
        if (old.imageLoader != null) {
            old.imageLoader.destroy();
        }
        ReflectionHelpers.setStaticField(ImageLoaderHolder.class, "instance", null);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        java.nio.file.Path sdcard = new File(RuntimeEnvironment.getApplication().getFilesDir(), "sdcard").toPath();
        ShadowEnvironment.setExternalStorageDirectory(sdcard);
        ShadowEnvironment.setExternalStoragePublicDirectory(sdcard);
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        files.put("/a.png", Files.readAllBytes(MediaImages.write(dir, "a.png", Color.CYAN, 9, 9).toPath()));
        files.put("/b.gif", GIF);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = files.get(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(body != null ? 200 : 404, body != null ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) {
                    out.write(body);
                }
            }
        });
        server.start();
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

    static void await(BooleanSupplier done, String what) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError(what);
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void pageImageShowsAndLongPressSavesIt() throws Exception {
        ImageInfo png = info(url("/a.png"));
        ImageInfo gif = info(url("/b.gif"));
        BrowserLargeImageActivity browser = open(0, png, gif);
        ImageView photo = Views.find(page(browser, png), ImageView.class);
        await(() -> photo.getDrawable() != null, "no image");
        assertEquals(View.GONE, browser.previewImageView.getVisibility());
        assertEquals(View.GONE, page(browser, png).getChildAt(1).getVisibility());

        GifImageView gifView = Views.find(page(browser, gif), GifImageView.class);
        await(() -> gifView.getDrawable() != null, "no gif frame");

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
        await(() -> progress.getVisibility() == View.GONE, "still loading");
        assertNull(photo.getDrawable());
    }

    @Test
    public void showOriginalButtonLoadsTheOriginal() throws Exception {
        ImageInfo png = info(url("/a.png"));
        png.setIsShowOriginalView(true);
        BrowserLargeImageActivity browser = open(0, png);
        RelativeLayout original = Views.find(page(browser, png), RelativeLayout.class);
        ImageView photo = Views.find(page(browser, png), ImageView.class);
        await(() -> photo.getDrawable() != null, "no image");
        original.performClick();
        await(() -> original.getVisibility() == View.GONE, "original not loaded");
    }
}

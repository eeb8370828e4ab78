package com.evtevel.extend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zallarix.thtw.gp.GameActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import testing.EngineCalls;
import testing.GameHost;

/** The engine's background download queue, served by a loopback HTTP server that answers ranges. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundDownloadTest {
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<String> ranges = new ArrayList<>();
    private volatile int cutAfter = -1;
    private HttpServer server;
    private ActivityController<GameActivity> controller;
    private String dir;

    @Before
    public void setUp() throws Exception {
        DYDownloadService.isDownloading = false;
        Random random = new Random(6);
        for (String name : new String[] {"a.bin", "b.bin"}) {
            byte[] data = new byte[300_000];
            random.nextBytes(data);
            files.put(name, data);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/files/", this::serve);
        server.start();
        controller = GameHost.launch();
        dir = controller.get().getFilesDir() + "/dl";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** Whole file (200) or the rest from "bytes=N-" (206); cutAfter closes the first answer early. */
    private void serve(HttpExchange exchange) throws IOException {
        byte[] data = files.get(exchange.getRequestURI().getPath().substring("/files/".length()));
        String range = exchange.getRequestHeaders().getFirst("Range");
        int from = 0;
        if (range != null) {
            ranges.add(range);
            from = Integer.parseInt(range.substring("bytes=".length(), range.length() - 1));
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
        }
        exchange.sendResponseHeaders(range != null ? 206 : 200, data.length - from);
        OutputStream out = exchange.getResponseBody();
        int cut = cutAfter;
        cutAfter = -1;
        out.write(data, from, cut > 0 ? cut : data.length - from);
        if (cut > 0) {
            out.flush();
            throw new IOException("dropped"); // the server closes the connection
        }
        exchange.close();
    }

    private void download(boolean overwrite, String... names) {
        String[] urls = new String[names.length];
        for (int i = 0; i < names.length; i++) {
            urls[i] = "http://127.0.0.1:" + server.getAddress().getPort() + "/files/" + names[i];
        }
        GameActivity.downloadByQueueBackground(urls, dir, overwrite, "Update", "Game data", "Update ready",
                "Downloading", "Update failed", null, "");
        Intent intent;
        do {
            intent = shadowOf(controller.get()).getNextStartedService();
        } while (!DYDownloadService.class.getName().equals(intent.getComponent().getClassName()));
        Robolectric.buildService(DYDownloadService.class, intent).create().startCommand(0, 1);
    }

    private void awaitEnd(int mark) throws InterruptedException {
        EngineCalls.await(mark, "Cocos2dxHelper.downloadAllFinishCallback()");
        while (DYDownloadService.isDownloading) {
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Notification shown() {
        NotificationManager nm = (NotificationManager) controller.get().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getNotification(10624);
    }

    @Test
    public void queuedFilesArriveAndTheEngineIsToldOfEach() throws Exception {
        int mark = EngineCalls.mark();

        download(true, "a.bin", "b.bin");

        awaitEnd(mark);
        List<String> calls = EngineCalls.since(mark);
        assertTrue(calls.contains("Cocos2dxHelper.downloadSuccessOneCallback(\"a.bin\")"));
        assertTrue(calls.contains("Cocos2dxHelper.downloadSuccessOneCallback(\"b.bin\")"));
        assertTrue(calls.contains("Cocos2dxHelper.downloadOnProgress(1)"));
        assertArrayEquals(files.get("a.bin"), Files.readAllBytes(new File(dir, "a.bin").toPath()));
        assertArrayEquals(files.get("b.bin"), Files.readAllBytes(new File(dir, "b.bin").toPath()));
        assertNull(shown());
    }

    @Test
    public void aDownloadCutMidwayFailsThenResumesFromWhereItStopped() throws Exception {
        controller.pause();
        cutAfter = 100_000;
        int mark = EngineCalls.mark();

        download(false, "a.bin");

        awaitEnd(mark);
        assertTrue(EngineCalls.since(mark).stream().anyMatch(l -> l.startsWith("Cocos2dxHelper.downloadFailOneCallback(\"a.bin\", ")));
        assertEquals("Update", shown().extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Update failed", shown().extras.getString(Notification.EXTRA_TEXT));
        String saved = new String(Files.readAllBytes(new File(dir, "a.bin.td").toPath()));
        long offset = Long.parseLong(saved.substring("curLen=".length()));
        assertTrue(offset > 0 && offset <= 100_000);

        mark = EngineCalls.mark();
        download(false, "a.bin");

        awaitEnd(mark);
        assertEquals("bytes=" + offset + "-", ranges.get(0));
        assertTrue(EngineCalls.since(mark).contains("Cocos2dxHelper.downloadSuccessOneCallback(\"a.bin\")"));
        assertArrayEquals(files.get("a.bin"), Files.readAllBytes(new File(dir, "a.bin").toPath()));
        assertFalse(new File(dir, "a.bin.td").exists());
        assertEquals("Update ready", shown().extras.getString(Notification.EXTRA_TEXT));
        controller.resume();
    }
}

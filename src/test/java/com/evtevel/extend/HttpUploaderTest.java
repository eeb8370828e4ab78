package com.evtevel.extend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.zallarix.speech.SimpleSpeechHttpEngineJava;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import testing.EngineCalls;
import testing.GameHost;

/**
 * Voice file upload (chunked multipart with a resume record) and download, against a loopback
 * server that keeps what it is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpUploaderTest {
    private LoopbackHttp http;
    private File dir;
    /** Uploaded files by id, put together from the chunks at the ranges they name. */
    private final Map<String, byte[]> stored = new HashMap<>();
    private final List<String> ranges = Collections.synchronizedList(new ArrayList<>());
    private volatile int rejectRequest = -1;
    private final byte[] served = bytes(70000, 7);

    @Before
    public void startServer() throws IOException {
        GameHost.launch();
        dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "voice");
        dir.mkdirs();
        http = new LoopbackHttp();
        http.handle("/upload", this::upload);
        http.handle("/voice/a.amr", exchange -> LoopbackHttp.answer(exchange, 200, served));
    }

    @After
    public void stopServer() {
        http.close();
    }

    private static byte[] bytes(int length, long seed) {
        byte[] data = new byte[length];
        new Random(seed).nextBytes(data);
        return data;
    }

    private static String md5(byte[] data) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
    }

    private synchronized void upload(HttpExchange exchange) throws IOException {
        try {
            String full = http.url(exchange.getRequestURI().getRawPath()) + "?" + exchange.getRequestURI().getRawQuery();
            Map<String, String> query = new HashMap<>();
            for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
                query.put(pair.split("=")[0], pair.split("=")[1]);
            }
            int total = Integer.parseInt(query.get("total"));
            String base = full.substring(0, full.indexOf("&key="));
            byte[] body = LoopbackHttp.body(exchange);
            if (!md5((base + "==" + total).getBytes("GBK")).equals(query.get("key"))) {
                LoopbackHttp.answer(exchange, 403, "1,bad key");
                return;
            }
            if (ranges.size() == rejectRequest) {
                rejectRequest = -1;
                LoopbackHttp.answer(exchange, 500, "");
                return;
            }
            String[] range = query.get("range").split("-");
            int from = Integer.parseInt(range[0]);
            int to = Integer.parseInt(range[1]);
            ranges.add(from + "-" + to);
            String text = new String(body, "GBK");
            int start = text.indexOf("\r\n\r\n") + 4;
            assertTrue(text.endsWith("upload\r\n-----------------------------7da32cc300f0--\r\n"));
            byte[] file = stored.computeIfAbsent(query.get("id"), id -> new byte[total]);
            System.arraycopy(body, start, file, from, to - from);
            LoopbackHttp.answer(exchange, 200, to == total ? "0," + md5(file) : "0,part");
        } catch (Exception e) {
            LoopbackHttp.answer(exchange, 400, "1," + e);
        }
    }

    @Test
    public void voiceUploadFromTheEngineReachesTheServer() throws Exception {
        byte[] voice = bytes(100000, 1);
        File file = new File(dir, "v1.amr");
        Files.write(file.toPath(), voice);

        int mark = EngineCalls.mark();
        SimpleSpeechHttpEngineJava.static_Upload(file.getPath(), http.url("/upload?id=v1"), 5000);
        EngineCalls.await(mark, "SimpleSpeechHttpEngineJava.nativeOnUpload(\"" + file.getPath() + "\", 100, \"" + md5(voice) + "\")");
        assertTrue(EngineCalls.since(mark).contains(
                "SimpleSpeechHttpEngineJava.nativeOnUpload(\"" + file.getPath() + "\", 0, \"\")"));
        assertEquals(Collections.singletonList("0-100000"), ranges);
        assertArrayEquals(voice, stored.get("v1"));
    }

    @Test
    public void uploadRejectedMidwayResumesWhereItStopped() throws Exception {
        byte[] voice = bytes(3 * 65536 + 1000, 2);
        File file = new File(dir, "v2.amr");
        Files.write(file.toPath(), voice);
        FileTarget target = new FileTarget(0, 0, 0, file.getPath(), 0);
        List<Integer> progress = new ArrayList<>();
        ProgressListener listener = (current, total) -> progress.add(current);
        File record = new File(dir, "v2.amr.tmp");

        rejectRequest = 2;
        assertEquals("1104,", HttpUploader.upload(http.url("/upload?id=v2"), false, true, target, listener, 5000));
        assertEquals("65536-131072", ranges.get(1));
        assertEquals("131072", new ResumeStore(dir.getPath() + "/", "v2.amr.tmp").get("rangST"));

        progress.clear();
        assertEquals("0," + md5(voice), HttpUploader.upload(http.url("/upload?id=v2"), false, true, target, listener, 5000));
        assertEquals(131072, (int) progress.get(0));
        assertEquals("196608-197608", ranges.get(ranges.size() - 1));
        assertArrayEquals(voice, stored.get("v2"));
        assertFalse(record.exists());

        // A listener that says stop cancels; the record keeps the place.
        assertEquals("1104,", HttpUploader.upload(http.url("/upload?id=v3"), false, true, target,
                (current, total) -> current == 0, 5000));
        assertEquals("65536", new ResumeStore(dir.getPath() + "/", "v2.amr.tmp").get("rangST"));

        // Without the file its record is dropped.
        file.delete();
        assertEquals("1101,", HttpUploader.upload(http.url("/upload?id=v3"), false, true, target, listener, 5000));
        assertFalse(record.exists());
    }

    @Test
    public void voiceDownloadFromTheEngineSavesTheFile() throws Exception {
        File saved = new File(dir, "got.amr");
        File missing = new File(dir, "none.amr");
        int mark = EngineCalls.mark();
        SimpleSpeechHttpEngineJava.static_Download(http.url("/voice/a.amr"), saved.getPath(), 5000);
        SimpleSpeechHttpEngineJava.static_Download(http.url("/voice/none.amr"), missing.getPath(), 5000);
        EngineCalls.await(mark, "SimpleSpeechHttpEngineJava.nativeOnDownload(\"" + saved.getPath() + "\", 100)");
        EngineCalls.await(mark, "SimpleSpeechHttpEngineJava.nativeOnDownload(\"" + missing.getPath() + "\", -1)");
        assertArrayEquals(served, Files.readAllBytes(saved.toPath()));
        assertFalse(missing.exists());
    }
}

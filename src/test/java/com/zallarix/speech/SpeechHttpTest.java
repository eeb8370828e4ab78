package com.zallarix.speech;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zallarix.audio.manager.VoiceHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import testing.EngineCalls;

@RunWith(RobolectricTestRunner.class)
public class SpeechHttpTest {
    private VoiceFileServer server;
    private File dir;

    @Before
    public void start() throws Exception {
        VoiceHost.launch();
        server = new VoiceFileServer();
        dir = RuntimeEnvironment.getApplication().getFilesDir();
    }

    @After
    public void stop() {
        server.stop();
        VoiceHost.retire();
    }

    private File voiceFile(String name, int size) throws Exception {
        byte[] data = new byte[size];
        for (int i = 0; i < size; i++) {
            data[i] = (byte) (i * 31 + 7);
        }
        File file = new File(dir, name);
        Files.write(file.toPath(), data);
        return file;
    }

    @Test
    public void uploadSendsTheFileAndGivesItsAddress() throws Exception {
        File file = voiceFile("v7.amr", 3000);
        int mark = EngineCalls.mark();
        assertEquals(0, SimpleSpeechHttpEngineJava.static_Upload(file.getPath(), server.url("/upload?uid=7"), 5000));
        String done = EngineCalls.await(mark, "SimpleSpeechHttpEngineJava.nativeOnUpload(\"" + file.getPath() + "\", 100, ");
        assertEquals("SimpleSpeechHttpEngineJava.nativeOnUpload(\"" + file.getPath() + "\", 100, \""
                + server.url("/voice/v7.amr") + "\")", done);
        assertEquals("SimpleSpeechHttpEngineJava.nativeOnUpload(\"" + file.getPath() + "\", 0, \"\")", EngineCalls.since(mark).get(0));
        assertArrayEquals(Files.readAllBytes(file.toPath()), server.file("v7.amr"));
    }

    @Test
    public void failedUploadsReportNegativeCodes() throws Exception {
        String path = voiceFile("v9.amr", 1000).getPath();
        String url = server.url("/upload?uid=7");
        String prefix = "SimpleSpeechHttpEngineJava.nativeOnUpload(\"" + path + "\", ";

        server.failWith = "500";
        assertEquals(prefix + "-1, \"\")", finalUpload(path, url));
        server.failWith = "404,not found";
        assertEquals(prefix + "-404, \"\")", finalUpload(path, url));
        server.failWith = "x1,bad";
        assertEquals(prefix + "-789, \"\")", finalUpload(path, url));
        server.failWith = "";
        assertEquals(prefix + "-2, \"\")", finalUpload(path, url));
        String missing = new File(dir, "none.amr").getPath();
        assertEquals("SimpleSpeechHttpEngineJava.nativeOnUpload(\"" + missing + "\", -1, \"\")", finalUpload(missing, url));
    }

    /** Uploads and returns the last progress or result that reached the engine. */
    private static String finalUpload(String path, String url) {
        int mark = EngineCalls.mark();
        assertEquals(0, SimpleSpeechHttpEngineJava.static_Upload(path, url, 5000));
        EngineCalls.await(mark, "Cocos2dxHelper.nativeLogToEngine(\"SimpleSpeechHttp result string :");
        String last = null;
        for (String line : EngineCalls.since(mark)) {
            if (line.startsWith("SimpleSpeechHttpEngineJava.nativeOnUpload(")) {
                last = line;
            }
        }
        return last;
    }

    @Test
    public void downloadWritesTheFile() throws Exception {
        byte[] data = Files.readAllBytes(voiceFile("src.amr", 2500).toPath());
        server.files.put("v8.amr", data);
        File save = new File(dir, "v8_local.amr");
        server.chunked = true;
        int mark = EngineCalls.mark();
        assertEquals(0, SimpleSpeechHttpEngineJava.static_Download(server.url("/voice/v8.amr"), save.getPath(), 5000));
        EngineCalls.await(mark, "Cocos2dxHelper.nativeLogToEngine(\"SimpleSpeechHttp download result=");
        List<String> lines = EngineCalls.since(mark);
        assertEquals("SimpleSpeechHttpEngineJava.nativeOnDownload(\"" + save.getPath() + "\", 100)", lines.get(lines.size() - 2));
        assertTrue(lines.stream().noneMatch(l -> l.startsWith("SimpleSpeechHttpEngineJava.nativeOnDownload(\"" + save.getPath() + "\", -")));
        assertArrayEquals(data, Files.readAllBytes(save.toPath()));
    }

    @Test
    public void downloadOfAMissingFileReportsAnError() {
        File save = new File(dir, "v9_local.amr");
        int mark = EngineCalls.mark();
        assertEquals(0, SimpleSpeechHttpEngineJava.static_Download(server.url("/voice/v9.amr"), save.getPath(), 5000));
        EngineCalls.await(mark, "SimpleSpeechHttpEngineJava.nativeOnDownload(\"" + save.getPath() + "\", -1)");
        assertFalse(save.exists());
    }
}

package com.zallarix.speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.zallarix.audio.manager.VoiceHost;
import com.zallarix.thtw.gp.GameActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import testing.EngineCalls;

@RunWith(RobolectricTestRunner.class)
public class SpeechRecordTest {
    private GameActivity game;
    private final int[] reads = {0};

    @Before
    public void launchWithMicrophone() {
        game = VoiceHost.launch().get();
        // the microphone: two silent reads, then a loud square wave, at the pace of 8 kHz audio
        reads[0] = 0;
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                boolean loud = ++reads[0] > 2;
                for (int i = 0; i + 1 < size; i += 2) {
                    short v = loud ? (short) ((i / 16) % 2 == 0 ? 4000 : -4000) : 0;
                    data[offset + i] = (byte) v;
                    data[offset + i + 1] = (byte) (v >> 8);
                }
                try {
                    Thread.sleep(size / 16);
                } catch (InterruptedException e) {
                    return 0;
                }
                return size;
            }
        });
    }

    @After
    public void retire() {
        SimpleSpeechEngineJava.static_StopRecord();
        ShadowAudioRecord.clearSource();
        VoiceHost.retire();
    }

    @Test
    public void recordingStreamsChunksAndThenTheWholeTakeAt16kHz() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        int mark = EngineCalls.mark();
        assertEquals(0, SimpleSpeechEngineJava.static_StartRecord("chat:7"));
        assertEquals(-1, SimpleSpeechEngineJava.static_StartRecord("chat:8"));
        EngineCalls.await(mark, "SimpleSpeechEngineJava.nativeOnRecordData(");
        assertEquals(0, SimpleSpeechEngineJava.static_StopRecord());
        VoiceHost.until(() -> String.join("\n", EngineCalls.since(mark)).contains(", \"chat:7\")"));

        // silent reads before the first sound are dropped; each sound read goes on as it comes
        List<String> lines = new ArrayList<>();
        for (String line : EngineCalls.since(mark)) {
            if (line.startsWith("SimpleSpeechEngineJava.")) {
                lines.add(line);
            }
        }
        int chunks = lines.size() - 1;
        String take = lines.get(chunks);
        assertTrue(chunks > 0);
        assertEquals(2 + chunks, reads[0]);
        for (String chunk : lines.subList(0, chunks)) {
            assertEquals("SimpleSpeechEngineJava.nativeOnRecordData([512 bytes], 512, null)", chunk);
        }
        int size = chunks * 512 * 2;
        assertEquals("SimpleSpeechEngineJava.nativeOnRecordData([" + size + " bytes], " + size + ", \"chat:7\")", take);
        assertEquals(-1, SimpleSpeechEngineJava.static_StopRecord());
    }

    @Test
    public void recordingWithoutMicrophonePermissionAsksForIt() {
        int mark = EngineCalls.mark();
        assertEquals(-1, SimpleSpeechEngineJava.static_StartRecord("chat:7"));
        assertEquals(Arrays.asList(Manifest.permission.RECORD_AUDIO),
                Arrays.asList(shadowOf(game).getLastRequestedPermission().requestedPermissions));
        assertEquals(Arrays.asList("Cocos2dxHelper.nativeLogToEngine(\"SimpleSpeechEngineJava->startRecord no permission\")"),
                EngineCalls.since(mark));
    }
}

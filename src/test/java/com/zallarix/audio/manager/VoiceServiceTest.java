package com.zallarix.audio.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;

import com.zallarix.audio.audioclient.AudioClient;
import com.zallarix.voice.VoiceEngineJava;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import testing.EngineCalls;

@RunWith(RobolectricTestRunner.class)
public class VoiceServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<VoiceEngineHolder> service;

    @Before
    public void launchBindAndInit() {
        VoiceHost.launch();
        service = VoiceHost.serve();
    }

    @After
    public void retire() {
        VoiceHost.retire();
    }

    private void bindAndInit() {
        int mark = EngineCalls.mark();
        VoiceEngineJava.static_Bound();
        EngineCalls.await(mark, "VoiceEngineCallbackJava.OnAudioServiceConnected(true)");
        assertEquals(0, VoiceEngineJava.static_Init(1, "player7", 2, 3, 0, 1, "tok", 1, 1, 1, 1, 9, 0, 0));
    }

    private static List<String> calls(int mark, String prefix) {
        List<String> calls = new ArrayList<>();
        for (String line : EngineCalls.since(mark)) {
            if (line.startsWith(prefix)) {
                calls.add(line);
            }
        }
        return calls;
    }

    @Test
    public void engineEventsReachTheGameThroughTheService() {
        bindAndInit();
        AudioClient engine = service.get().engine.getAudioClient();
        int mark = EngineCalls.mark();
        engine.onEvent(3, 1);
        engine.onEvent(3, 2, 4);
        engine.onNotify(3, 1);
        engine.onNotify(3, 9);
        engine.onResult(3, 10, 20, 30, "stat", "app");
        engine.onMessage("ding.wav");
        engine.onIntArrayEvent(12, new int[] {1, 2}, new int[] {30, 40}, 2);
        engine.onFloatEvent(80, 5, 7, 1.5f);
        engine.onFloatArrayEvent(2, new int[] {8, 9}, new float[] {0.25f, 0.5f}, 1);
        engine.onData(new byte[] {1, 2, 3}, 3);
        engine.onAVNotify(1, 3);
        engine.onCallData(3, new byte[] {1}, 1, 8000);
        engine.onSessionData(3, 1, new byte[] {1}, 1);
        engine.onEvent(5);
        engine.onStringEvent(1, 2, 3, "http://x");
        assertEquals(Arrays.asList(
                "VoiceEngineCallbackJava.AuthResult(3, 1)",
                "VoiceEngineCallbackJava.HeartBeatStatus(3, 2, 4)",
                "VoiceEngineCallbackJava.DeviceResult(3, 1)",
                "VoiceEngineCallbackJava.CallStatistic(3, 10, 20, 30, \"stat\", \"app\")",
                "VoiceEngineCallbackJava.WavePlayEnd(\"ding.wav\")",
                "VoiceEngineCallbackJava.NetworkTrafic(12, [1, 2], [30, 40], 2)",
                "VoiceEngineCallbackJava.OppositeNetMonitor(80, 5, 7, 1.5)",
                "VoiceEngineCallbackJava.SpeakingLevelStatus(2, [8, 9], [0.25, 0.5], 1)",
                "VoiceEngineCallbackJava.RecordData([3 bytes], 3)",
                "VoiceEngineCallbackJava.AudioPacketRxStatus(1, 3)"), calls(mark, "VoiceEngineCallbackJava."));
        assertEquals(Arrays.asList(
                "Cocos2dxHelper.nativeLogToEngine(\"VoiceEngineCallBackImpl-->RecordCall\")",
                "Cocos2dxHelper.nativeLogToEngine(\"VoiceEngineCallBackImpl-->UserData\")"), calls(mark, "Cocos2dxHelper."));
    }

    @Test
    public void endOfSessionEventStopsTheCallAndReleasesTheEngine() {
        bindAndInit();
        int mark = EngineCalls.mark();
        service.get().engine.getAudioClient().onEvent(4, 6);
        EngineCalls.await(mark, "VoiceEngine.release()");
        assertEquals(Arrays.asList("VoiceEngine.stopCall(4)", "VoiceEngine.release()"), calls(mark, "VoiceEngine"));
        assertEquals(0, VoiceEngineJava.static_Init(1, "player7", 2, 3, 0, 1, "tok", 1, 1, 1, 1, 9, 0, 0));
    }

    @Test
    public void deviceStateAndHeadsetReachTheGame() {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_MICROPHONE, true);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        int mark = EngineCalls.mark();
        bindAndInit();
        app.sendBroadcast(new Intent(AudioManager.ACTION_HEADSET_PLUG).putExtra("state", 1));
        VoiceHost.until(() -> calls(mark, "VoiceEngine.printLog").size() == 2);
        assertEquals(Arrays.asList("VoiceEngineCallbackJava.DeviceResult(0, 3)", "VoiceEngineCallbackJava.DeviceResult(0, 3)"),
                calls(mark, "VoiceEngineCallbackJava.DeviceResult"));
        assertEquals(Arrays.asList(
                "VoiceEngine.printLog(\"VoiceEngineImpl DeviceResult status:3 type:0 name:Built-In Microphone\")",
                "VoiceEngine.printLog(\"VoiceEngineImpl DeviceResult status:3 type:2 name:Headset\")"),
                calls(mark, "VoiceEngine.printLog"));
        assertEquals("3", VoiceEngineClient.getInstance().getParameter(VoiceTypesDef.DEVICE_STATE, ""));
        assertEquals("Headset", VoiceEngineClient.getInstance().getParameter(VoiceTypesDef.DEVICE_NAME, ""));
    }

    @Test
    public void gameDestroyUnbindsAndTheDestroyedServiceReleasesItsEngine() throws Exception {
        bindAndInit();
        int mark = EngineCalls.mark();
        assertEquals(0, ((IVoiceService) service.get().onBind(new Intent())).getPlayVoicePos());
        VoiceEngineJava.destroyEngine();
        assertFalse(VoiceEngineJava.m_hasBounded);
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
        assertEquals(-1, VoiceEngineJava.static_Pause());
        service.unbind().destroy();
        assertEquals(Arrays.asList("VoiceEngine.GetPlayVoicePos()", "VoiceEngine.release()"), calls(mark, "VoiceEngine."));
    }
}

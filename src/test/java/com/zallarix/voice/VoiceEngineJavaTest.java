package com.zallarix.voice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.zallarix.audio.manager.VoiceHost;
import com.zallarix.rtspeech.RealtimeSpeechEngineJava;
import com.zallarix.thtw.gp.GameActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import testing.EngineCalls;

@RunWith(RobolectricTestRunner.class)
public class VoiceEngineJavaTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<GameActivity> game;

    @Before
    public void launch() {
        game = VoiceHost.launch();
    }

    @After
    public void retire() {
        VoiceHost.retire();
    }

    /** The voice engine's calls since mark (not the game engine's log lines or voice events). */
    private static List<String> voiceEngineCalls(int mark) {
        List<String> calls = new ArrayList<>();
        for (String line : EngineCalls.since(mark)) {
            if (line.startsWith("VoiceEngine.")) {
                calls.add(line);
            }
        }
        return calls;
    }

    private static void bind() {
        VoiceHost.serve();
        int mark = EngineCalls.mark();
        assertEquals(0, VoiceEngineJava.static_Bound());
        EngineCalls.await(mark, "VoiceEngineCallbackJava.OnAudioServiceConnected(true)");
    }

    private static void bindAndInit() {
        bind();
        assertEquals(0, VoiceEngineJava.static_Init(1, "player7", 2, 3, 0, 1, "tok", 1, 1, 1, 1, 9, 0, 0));
    }

    @Test
    public void bindConnectsTheServiceAndTellsTheEngine() {
        bind();
        assertTrue(VoiceEngineJava.m_hasBounded);

        int mark = EngineCalls.mark();
        assertEquals(0, VoiceEngineJava.static_Bound());
        assertEquals(Arrays.asList("Cocos2dxHelper.nativeLogToEngine(\"VoiceEngineJava->static_Bound!\")",
                "VoiceEngineCallbackJava.OnAudioServiceConnected(true)"), EngineCalls.since(mark));
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
    }

    @Test
    public void initHandsTheSettingsToTheEngineOnce() {
        bind();
        int mark = EngineCalls.mark();
        assertEquals(0, VoiceEngineJava.static_Init(1, "player7", 2, 3, 0, 1, "tok", 1, 1, 1, 1, 9, 0, 0));
        assertEquals(Arrays.asList("VoiceEngine.printLog(\"VoiceEngineImpl DeviceResult status:5 type:0 name:Built-In Microphone\")",
                "VoiceEngine.init({mode=1, openId=player7, peerUserId=2, playCodec=3, audioMixing=0, audioPriority=1, "
                        + "token=tok, aecState=1, mic=1, speaker=0, wavPlaying=10000, appId=9, app2Id=2000, noUseAec=0})"),
                voiceEngineCalls(mark));

        mark = EngineCalls.mark();
        assertEquals(-3, VoiceEngineJava.static_Init(1, "player7", 2, 3, 0, 1, "tok", 1, 1, 1, 1, 9, 0, 0));
        assertEquals(0, voiceEngineCalls(mark).size());
    }

    @Test
    public void callStartsPausesResumesStopsAndReleases() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        bindAndInit();
        int mark = EngineCalls.mark();
        assertEquals(0, VoiceEngineJava.static_StartCall(8, 1, 2, 3, "10.0.0.1:7000", "10.0.0.2:7000", 4, 5, 6,
                "key", 7001, "voice.example", 0));
        assertEquals(0, VoiceEngineJava.static_AdjustMicVol(30));
        assertEquals(0, VoiceEngineJava.static_Pause());
        assertEquals(0, VoiceEngineJava.static_Resume());
        assertEquals(0, VoiceEngineJava.static_StopCall(3));
        VoiceEngineJava.static_Release();
        EngineCalls.await(mark, "VoiceEngine.release()");
        assertEquals(Arrays.asList(
                "VoiceEngine.startCall({peerUserId=8, callMode=1, chanMode=2, codecMode=3, controlAddr=10.0.0.1:7000, "
                        + "controlAddr2=10.0.0.2:7000, confDataVer=4, seqBegin=5, roomType=6, sessionKey=key, "
                        + "udpPort=7001, mainDomain=voice.example, testMode=0, networkType=1})",
                "VoiceEngine.adjustMicVol(0.3, 0)",
                "VoiceEngine.pauseCall()",
                "VoiceEngine.resumeCall()",
                "VoiceEngine.adjustMicVol(0.3, 0)",
                "VoiceEngine.adjustPlayerVol(10, 0, 0)",
                "VoiceEngine.stopCall(3)",
                "VoiceEngine.release()"), voiceEngineCalls(mark));

        // released: the engine can be set up again
        assertEquals(0, VoiceEngineJava.static_Init(1, "player7", 2, 3, 0, 1, "tok", 1, 1, 1, 1, 9, 0, 0));
    }

    @Test
    public void gameGoingToBackgroundPausesAndResumesTheCall() {
        bindAndInit();
        int mark = EngineCalls.mark();
        game.pause();
        game.resume();
        List<String> calls = voiceEngineCalls(mark);
        assertEquals(Arrays.asList("VoiceEngine.pauseCall()", "VoiceEngine.resumeCall()"), calls.subList(0, 2));
    }

    @Test
    public void routingVolumesAndQueriesReachTheEngine() {
        bindAndInit();
        int mark = EngineCalls.mark();
        assertEquals(0, VoiceEngineJava.static_SetSwitchSpeaker(1));
        assertEquals(0, VoiceEngineJava.static_SetSwitchSpeaker(0));
        assertEquals(0, VoiceEngineJava.static_SetCodecReset(1, 0, 2));
        assertEquals(0, VoiceEngineJava.static_EnableMic(0));
        assertEquals(0, VoiceEngineJava.static_EnablePlay(1, 42));
        assertEquals(0, VoiceEngineJava.static_AdjustPlayerVol(50, 42));
        assertEquals(0, VoiceEngineJava.static_AdjustMicVol(25));
        assertEquals(0, VoiceEngineJava.static_GetMicVolLevel());
        assertEquals("", VoiceEngineJava.static_QuerySpeakers(4));
        assertEquals(0, VoiceEngineJava.static_GetPlayTimestamp(42, 1));
        assertEquals(0, VoiceEngineJava.static_GetAudioPktState(1));
        assertEquals("0", VoiceEngineJava.static_GetHeartBeatState(2));
        assertEquals("0", VoiceEngineJava.static_GetFileVersion());
        assertEquals(Arrays.asList(
                "VoiceEngine.setCtrlParam(6, \"1\")",
                "VoiceEngine.setCtrlParam(6, \"0\")",
                "VoiceEngine.setCtrlParam(5, \"102\")",
                "VoiceEngine.enableMic(false, 0)",
                "VoiceEngine.enablePlay(true, 42, 0)",
                "VoiceEngine.adjustPlayerVol(0.5, 42, 0)",
                "VoiceEngine.adjustMicVol(0.25, 0)",
                "VoiceEngine.getMicVolLevel(0)",
                "VoiceEngine.querySpeakers(4)",
                "VoiceEngine.getCtrlParam(7, \"42 1\")",
                "VoiceEngine.getCtrlParam(8, \"1\")",
                "VoiceEngine.getCtrlParam(9, \"2\")",
                "VoiceEngine.getCtrlParam(10, \"200\")"), voiceEngineCalls(mark));
    }

    @Test
    public void wavPlaysFromFilesOrAssetsAndRecordDataStartsAndStops() throws Exception {
        bindAndInit();
        File wav = new File(app.getFilesDir(), "hello.wav");
        assertTrue(wav.createNewFile());
        int mark = EngineCalls.mark();
        assertEquals(0, VoiceEngineJava.static_PlayWav("sound/ding.wav", 80, 1));
        assertEquals(0, VoiceEngineJava.static_PlayWav(wav.getPath(), 50, 0));
        assertEquals(0, VoiceEngineJava.static_PauseWav(1));
        assertEquals(0, VoiceEngineJava.static_StopWav());
        assertEquals(0, VoiceEngineJava.static_StartRecordData(70));
        assertEquals(0, VoiceEngineJava.static_StopRecordData());
        assertEquals(0, VoiceEngineJava.static_StopRecordCall(5));
        assertEquals(Arrays.asList(
                "VoiceEngine.playWav(assets, \"sound/ding.wav\", 0.8, 1)",
                "VoiceEngine.playWav(null, \"" + wav.getPath() + "\", 0.5, 0)",
                "VoiceEngine.pauseWav(true)",
                "VoiceEngine.stopWav()",
                "VoiceEngine.startRecordData(0.7)",
                "VoiceEngine.stopRecordData()",
                "VoiceEngine.stopRecordData()"), voiceEngineCalls(mark));
    }

    @Test
    public void unsupportedCallsAndRealtimeSpeechAnswerFailure() {
        bindAndInit();
        int mark = EngineCalls.mark();
        assertEquals(-1, VoiceEngineJava.static_SetVoiceChangeMode(2));
        assertEquals(-1, VoiceEngineJava.static_SetUserPlayDelay(1, 2, 3));
        assertEquals(-1, VoiceEngineJava.static_StartRecordCall(1, "/sdcard/call.wav", 10));
        VoiceEngineJava.static_onPhoneInterrupt(1, 0);
        assertEquals(-1, RealtimeSpeechEngineJava.static_rtStartSpeech("room", 7, 1, "http://x", 0, 0, 0, "me", 1));
        assertEquals(-1, RealtimeSpeechEngineJava.static_rtAdjustPlayVolume(1, 0, 0.5f));
        assertArrayEquals(new int[] {-1}, RealtimeSpeechEngineJava.static_rtGetCurrentSpeakers());
        assertEquals("", RealtimeSpeechEngineJava.static_rtGetAudioServerList());
        assertEquals("", RealtimeSpeechEngineJava.static_rtGetFileVersion());
        assertEquals(0, voiceEngineCalls(mark).size());
        assertTrue(EngineCalls.since(mark).contains(
                "Cocos2dxHelper.nativeLogToEngine(\"Engine Error: RealtimeSpeech->static_rtStartSpeech not implement!!\")"));
        assertTrue(EngineCalls.since(mark).contains("Cocos2dxHelper.nativeLogToEngine(\"static_SetVoiceChangeMode 2\")"));
    }

    @Test
    public void callsBeforeBindOrInitAreRefused() {
        int mark = EngineCalls.mark();
        assertEquals(-1, VoiceEngineJava.static_Init(1, "player7", 2, 3, 0, 1, "tok", 1, 1, 1, 1, 9, 0, 0));
        assertEquals(-1, VoiceEngineJava.static_StartCall(8, 1, 2, 3, "a", "b", 4, 5, 6, "key", 7001, "d", 0));
        assertEquals("", VoiceEngineJava.static_GetHeartBeatState(1));
        assertNull(VoiceEngineJava.static_GetFileVersion());
        assertTrue(EngineCalls.since(mark).contains(
                "Cocos2dxHelper.nativeLogToEngine(\"Java Error:VoiceEngineJava->static_Init mClientManager==null or not bound!\")"));

        bind();
        mark = EngineCalls.mark();
        assertEquals(-2, VoiceEngineJava.static_StartCall(8, 1, 2, 3, "a", "b", 4, 5, 6, "key", 7001, "d", 0));
        assertEquals(-2, VoiceEngineJava.static_Pause());
        assertEquals(-2, VoiceEngineJava.static_Resume());
        assertEquals(-2, VoiceEngineJava.static_EnableMic(1));
        assertEquals(-2, VoiceEngineJava.static_SetSwitchSpeaker(1));
        assertEquals(-2, VoiceEngineJava.static_PlayWav("sound/ding.wav", 80, 1));
        assertEquals(-2, VoiceEngineJava.static_Release());
        assertEquals(-1, VoiceEngineJava.static_GetPlayTimestamp(42, 1));
        assertEquals("-1", VoiceEngineJava.static_GetFileVersion());
        assertNull(VoiceEngineJava.static_QuerySpeakers(4));
        assertEquals(0, VoiceEngineJava.static_GetMicVolLevel());
        assertEquals(0, voiceEngineCalls(mark).size());
    }

    @Test
    public void refusedBindLeavesTheEngineUnbound() {
        VoiceHost.refuseBind();
        int mark = EngineCalls.mark();
        assertEquals(0, VoiceEngineJava.static_Bound());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(VoiceEngineJava.m_hasBounded);
        assertFalse(String.join("\n", EngineCalls.since(mark)).contains("OnAudioServiceConnected"));
        assertEquals(-1, VoiceEngineJava.static_Init(1, "player7", 2, 3, 0, 1, "tok", 1, 1, 1, 1, 9, 0, 0));
    }
}

/*
 * Exposes the voice engine to the game's native side as static methods over one shared
 * VoiceEngineClient, the callback forwarder and two flags. static_Bound fetches the client and
 * binds its service through initEngine, and AudioServiceConnectionListener then sets m_hasBounded.
 * Most other methods log and return -1, or an empty string, while the client is null or unbound,
 * so static_Bound must have connected first. Percentage arguments are turned into floats by
 * dividing by 100, and numeric queries come back as strings that are parsed to int.
 */
package com.zallarix.voice;

import static org.evtevel.lib.Cocos2dxHelper.LogToEngine;
import static org.evtevel.lib.Cocos2dxHelper.nativeLogToEngine;

import android.content.Context;

import com.zallarix.audio.manager.VoiceEngineCallParam;
import com.zallarix.audio.manager.VoiceEngineClient;
import com.zallarix.audio.manager.VoiceEngineConfig;
import com.zallarix.audio.manager.VoiceTypesDef;

import org.evtevel.lib.Cocos2dxHelper;

/**
 * Engine startup, shutdown, and call into the system interface class
 */
public class VoiceEngineJava {
	/**
	 * Used as the Android log tag here and in AudioServiceConnectionListener, and as the prefix of
	 * the LogToEngine messages.
	 */
	static String logPrefix = "";

	/**
	 * All state is static, so the class is used only through its static methods.
	 */
	private VoiceEngineJava() {
	}

	// system interface instance
	static VoiceEngineClient clientManager = null;

	// engine callback handler
	static VoiceEngineCallbackForwarder callbackHandler = new VoiceEngineCallbackForwarder();

	/**
	 * Set by static_StartCall and cleared by static_StopCall and destroyEngine;
	 * static_onPhoneInterrupt forwards only while it is true.
	 */
	static boolean callActive = false;
	/**
	 * Written by AudioServiceConnectionListener on connect and disconnect and cleared by
	 * destroyEngine; nearly every call to the client checks it first.
	 */
	public static boolean m_hasBounded = false;


	/**
	 * Engine initialization: registers the connection listener and binds the engine service
	 */
	public static void initEngine(Context mContext) {
		nativeLogToEngine("VoiceEngineJava->initEngine!");
		// In this class clientManager is created by static_Bound or static_GetFileVersion, so
		// calling initEngine before either only logs.
		if (clientManager == null) {
			nativeLogToEngine("Java Error:VoiceEngineJava->initEngine mClientManager==null!");
		}else{
			// The listener is registered before binding so that the connection notice produced by
			// the bind has somewhere to go.
			clientManager.setConnectionListener(new AudioServiceConnectionListener());

			clientManager.checkPermissions(mContext);
			// m_hasBounded is not set here; it becomes true only when the listener's onConnected
			// runs.
			clientManager.bindEngineService(mContext);
		}
	}

	public static void destroyEngine() {
		nativeLogToEngine("VoiceEngineJava->destroyEngine!");
		// Needs an established binding; otherwise nothing is unbound and the flags are left as
		// they are.
		if (clientManager == null || m_hasBounded==false) {
			nativeLogToEngine("Java Error:VoiceEngineJava->destroyEngine mClientManager==null or not bound!");
		} else {
			clientManager.unbindEngineService();
			// Dropping the reference makes the next static_Bound fetch the client again through
			// getInstance before binding.
			clientManager = null;
			m_hasBounded = false;
			callActive = false;
		}
	}


	public static void static_onPhoneInterrupt(int iCmd, int iData) {
		LogToEngine("static_rtOnPhoneInterrupt new start");
		LogToEngine("static_rtOnPhoneInterrupt new end");
		// Interrupts are forwarded only during a call, that is, between static_StartCall and
		// static_StopCall or destroyEngine.
		if (callbackHandler != null && callActive) {
			callbackHandler
					.onPhoneInterrupt(iCmd, iData);
		}
	}

	/**
	 * Always returns 0; whether binding succeeded is reported later through
	 * callbackHandler.onAudioServiceConnected, not by this value.
	 */
	public static int static_Bound() {
		nativeLogToEngine("VoiceEngineJava->static_Bound!");

		if (clientManager == null) {
			clientManager = VoiceEngineClient.getInstance();
		}

		// When already bound, the connected state is reported to the forwarder directly instead of
		// binding again.
		if( m_hasBounded == true){
			callbackHandler.onAudioServiceConnected(true);
		}else{
			// Binds with the activity's application context, which is also what checkPermissions
			// receives.
			initEngine(Cocos2dxHelper.getActivity()
					.getApplicationContext());
		}
		return 0;
	}

	/**
	 * system initialization
	 */
	public static int static_Init(int nMode, String openid, int nPeerUserID,
			int nPlayCodec, int nAudioMixing, int nAudioPriority,
			String tokenStr, int nAecState, int bMic, int bSpeaker,
			int bWavPlaying, int nAppID, int nApp2ID, int nNoUseAec) {
		nativeLogToEngine("VoiceEngineJava->static_Init!");
		int iRet = -1;
		// With no bound client, no config is built and -1 is returned; otherwise the result is
		// whatever the client's init returns.
		if (clientManager == null || m_hasBounded==false) {
			nativeLogToEngine("Java Error:VoiceEngineJava->static_Init mClientManager==null or not bound!");
		}else{
			// set the parameters
			VoiceEngineConfig config = new VoiceEngineConfig();
			config.setMode(nMode);
			config.setOpenId(openid);
			config.setPeerUserId(nPeerUserID);
			config.setPlayCodec(nPlayCodec);
			config.setAudioMixing(nAudioMixing);
			config.setAudioPriority(nAudioPriority);
			config.setToken(tokenStr);
			config.setAecState(nAecState);
			config.setMic(bMic);
			config.setSpeaker(bSpeaker);
			config.setWavPlaying(10000);
			config.setAppId(nAppID);
			config.setApp2Id(2000);
			config.setNoUseAec(nNoUseAec);
			config.setSpeaker(0);

			// initialization
			iRet = clientManager.init(callbackHandler, config);
		}
		return iRet;
	}

	/**
	 * release the engine
	 */
	public static int static_Release() {
		nativeLogToEngine("VoiceEngineJava->static_Release!");
		int iRet = -1;
		if (clientManager == null || m_hasBounded==false) {
			nativeLogToEngine("Java Error:VoiceEngineJava->static_Release mClientManager==null or not bound!");
		} else {
			// Release maps to the client's stop(); the binding and flags stay as they are, so
			// destroyEngine is still needed to unbind.
			iRet = clientManager.stop();
		}
		return iRet;
	}

	/**
	 * system pause
	 */
	public static int static_Pause() {
		nativeLogToEngine("VoiceEngineJava->static_Pause!");
		int iRet = -1;
		if (clientManager == null || m_hasBounded==false) {
			nativeLogToEngine("Java Error:VoiceEngineJava->static_Pause mClientManager==null or not bound!");
		} else {
			iRet = clientManager.pauseCall();
		}
		return iRet;
	}

	/**
	 * Resume voice engine
	 */
	public static int static_Resume() {
		nativeLogToEngine("VoiceEngineJava->static_Resume!");
		int iRet = -1;
		if (clientManager == null || m_hasBounded==false) {
			nativeLogToEngine("Java Error:VoiceEngineJava->static_Resume mClientManager==null or not bound!");
		} else {
			// Resuming is done through the client's start().
			iRet = clientManager.start();
		}
		return iRet;
	}

	/**
	 * Set the voice changer (not supported, always returns -1)
	 * 
	 * @param nVoiceChangeMode
	 *            Voice transformation type
	 */

	public static int static_SetVoiceChangeMode(int nVoiceChangeMode) {
		// Only logs the requested mode; nothing reaches the client.
		LogToEngine(logPrefix + "static_SetVoiceChangeMode " + nVoiceChangeMode);
		int iRet = -1;
		return iRet;
	}

	/**
	 * set user delay (not supported, always returns -1)
	 */
	public static int static_SetUserPlayDelay(int min, int max, int lag) {
		// The three values are joined without separators in the log, so 10, 20 and 5 log as 10205.
		LogToEngine(logPrefix + "static_SetUserPlayDelay " + min + max + lag);
		int iRet = -1;
		return iRet;
	}

	/**
	 * codec reset
	 */
	public static int static_SetCodecReset(int nPlay, int nReset, int nMode) {
		nativeLogToEngine("VoiceEngineJava->static_SetCodecReset!");
		int iRet = -1;
		if (clientManager == null || m_hasBounded==false) {
			nativeLogToEngine("Java Error:VoiceEngineJava->static_SetCodecReset mClientManager==null or not bound!");
		} else {
			// The three numbers are joined as decimal digits with no separator; for example nPlay
			// 1, nReset 0 and nMode 2 give "102".
			String value = String.valueOf(nPlay) + ""
					+ String.valueOf(nReset) + "" + String.valueOf(nMode);
			iRet = clientManager.setParameter(VoiceTypesDef.CODEC_RESET, value);
		}
		return iRet;
	}

	/**
	 * switch speaker mode
	 */
	public static int static_SetSwitchSpeaker(int bUseSpeaker) {
		nativeLogToEngine("VoiceEngineJava->static_SetSwitchSpeaker mode:" + bUseSpeaker);
		int iRet = -1;
		if (clientManager == null || m_hasBounded==false) {
			nativeLogToEngine("Java Error:VoiceEngineJava->static_SetSwitchSpeaker mClientManager==null or not bound!");
		} else {
			// Zero selects SPEAKER_OFF; any other value, negatives included, selects SPEAKER_ON.
			String value = bUseSpeaker == 0 ? VoiceTypesDef.SPEAKER_OFF : VoiceTypesDef.SPEAKER_ON;
			iRet = clientManager.setParameter(VoiceTypesDef.SWITCH_SPEAKER, value);
		}
		return iRet;
	}

	/**
	 * Get play timestamp
	 * 
	 * @return timestamp
	 */
	public static int static_GetPlayTimestamp(int uid, int nStreamID) {

		int iTimestamp = -1;
		if (clientManager == null || m_hasBounded==false) {
			nativeLogToEngine("Java Error:VoiceEngineJava->static_GetPlayTimestamp mClientManager==null or not bound!");
		} else {
			// uid and stream id travel as one space-separated string; uid 7 with stream 3 gives "7
			// 3".
			String strParam = String.valueOf(uid) + " " + String.valueOf(nStreamID);
			String ts = clientManager.getParameter(VoiceTypesDef.PLAY_TIMESTAMP, strParam);
			// Integer.parseInt throws NumberFormatException on a null or non-numeric reply, so
			// such a reply reaches the caller as an exception rather than as -1.
			iTimestamp = Integer.parseInt(ts);
		}
		return iTimestamp;
	}

	/**
	 * fetch audio packet state
	 */
	public static int static_GetAudioPktState(int mode) {
		int state = -1;
		if (clientManager == null || m_hasBounded==false) {
			nativeLogToEngine("Java Error:VoiceEngineJava->static_GetAudioPktState mClientManager==null or not bound!");
		} else {
			// mode is sent as its decimal string and the reply parsed back, with the same parseInt
			// behaviour as static_GetPlayTimestamp.
			String ts = clientManager.getParameter(VoiceTypesDef.AUDIO_PKT_STATE, String.valueOf(mode));
			state = Integer.parseInt(ts);
		}
		return state;
	}

	/**
	 * get heartbeat state
	 * 
	 * @return string format
	 */
	public static String static_GetHeartBeatState(int mode) {
		// When unbound the caller gets an empty string, not null.
		String strResult = "";
		if (clientManager == null || m_hasBounded==false) {
			nativeLogToEngine("Java Error:VoiceEngineJava->static_GetHeartBeatState mClientManager==null or not bound!");
		} else {
			strResult = clientManager.getParameter(VoiceTypesDef.HEARTBEAT_STATE,String.valueOf(mode));
		}
		return strResult;
	}

	/**
	 * Get file version information
	 * 
	 * @return string format
	 */
	public static String static_GetFileVersion() {
		String strResult = "";
		// No binding check here: the client is created if needed and queried directly, so this
		// works before static_Bound.
		if (clientManager == null) {
			clientManager = VoiceEngineClient.getInstance();
		}
		nativeLogToEngine("VoiceEngineJava->static_GetFileVersion!");
		strResult = clientManager.getParameter(VoiceTypesDef.FILE_VERSION, String.valueOf(200));
		return strResult;
	}

	/**
	 * Start call
	 */
	public static int static_StartCall(int nPeerUserID, int nCallMode,
			int nChanMode, int nCodecMode, String pControlAddr,
			String pControlAddr2, int nConfDataVer, int nSeqBegin,
			int nRoomType, String pSessionKey, int nUdpPort,
			String pMianDomain, int nIsTestMode) {
		nativeLogToEngine("VoiceEngineJava->static_StartCall!");
		int iRet = -1;
		if (clientManager == null || m_hasBounded==false) {
			nativeLogToEngine("Java Error:VoiceEngineJava->static_StartCall mClientManager==null or not bound!");
		} else {
			// set the parameters
			VoiceEngineCallParam call_param = new VoiceEngineCallParam();
			call_param.setPeerUserId(nPeerUserID);
			call_param.setCallMode(nCallMode);
			call_param.setChanMode(nChanMode);
			call_param.setCodecMode(nCodecMode);
			call_param.setControlAddr(pControlAddr);
			call_param.setControlAddr2(pControlAddr2);
			call_param.setConfDataVer(nConfDataVer);
			call_param.setSeqBegin(nSeqBegin);
			call_param.setRoomType(nRoomType);
			call_param.setSessionKey(pSessionKey);
			call_param.setUdpPort(nUdpPort);
			call_param.setMainDomain(pMianDomain);
			call_param.setTestMode(nIsTestMode);

			// start call
			callActive = true;
			iRet = clientManager.startCall(call_param);
		}
		return iRet;
	}

	/**
	 * end call
	 */
	public static int static_StopCall(int value) {
		nativeLogToEngine("VoiceEngineJava->static_StopCall channel:" + value);
		int iRet = -1;
		if (clientManager == null || m_hasBounded==false) {
			nativeLogToEngine("Java Error:VoiceEngineJava->static_StopCall mClientManager==null or not bound!");
		} else {
			// The call is marked over before the channel value goes to setAudioMode, so interrupts
			// stop being forwarded whatever that call returns.
			callActive = false;
			iRet = clientManager.setAudioMode(value);
		}
		return iRet;
	}

	/**
	 * open mic
	 */
	public static int static_EnableMic(int bSwitch) {
		nativeLogToEngine("VoiceEngineJava->static_EnableMic enable:" + bSwitch);
		int iRet = -1;
		if (clientManager == null || m_hasBounded==false ) {
			nativeLogToEngine("Java Error:VoiceEngineJava->static_EnableMic mClientManager==null or not bound!");
		} else {
			// Any non-zero bSwitch means enable.
			iRet = clientManager.setBoolParam(bSwitch == 0 ? false : true,0);
		}
		return iRet;
	}

	public static int static_EnablePlay(int bSwitch, int uid) {
		nativeLogToEngine("VoiceEngineJava->static_EnablePlay!");
		int iRet = -1;
		if (clientManager == null || m_hasBounded==false) {
			nativeLogToEngine("Java Error:VoiceEngineJava->static_EnablePlay mClientManager==null or not bound!");
		} else {
			// Same non-zero-means-true mapping as static_EnableMic, applied to the given uid.
			iRet = clientManager.setBoolParamRange(bSwitch == 0 ? false : true, uid, 0);
		}
		return iRet;
	}

	public static int static_AdjustPlayerVol(int vol, int uid) {
		nativeLogToEngine("VoiceEngineJava->static_AdjustPlayerVol!");
		int iRet = -1;
		if (clientManager == null || m_hasBounded==false) {
			nativeLogToEngine("Java Error:VoiceEngineJava->static_AdjustPlayerVol mClientManager==null or not bound!");
		} else {
			// vol is a percentage, divided in float arithmetic: 80 gives 0.8f and 33 gives about
			// 0.33f, not 0.
			iRet = clientManager.setSpeakerGain((float) vol / 100,uid, 0);
		}
		return iRet;
	}

	public static int static_AdjustMicVol(int vol) {
		nativeLogToEngine("VoiceEngineJava->static_AdjustMicVol!");
		int iRet = -1;
		if (clientManager == null || m_hasBounded==false) {
			nativeLogToEngine("Java Error:VoiceEngineJava->static_AdjustMicVol mClientManager==null or not bound!");
		} else {
			// Same percentage scaling as static_AdjustPlayerVol, so 100 gives a gain of 1.0f.
			iRet = clientManager.setMicGain((float) vol / 100, 0);
		}
		return iRet;
	}

	public static String static_QuerySpeakers(int maxn) {
		String strResult = "";
		if (clientManager == null || m_hasBounded==false) {
			nativeLogToEngine("Java Error:VoiceEngineJava->static_QuerySpeakers mClientManager==null or not bound!");
		} else {
			// maxn is passed to the client unchanged and its string reply returned as is.
			strResult = clientManager.getStringParam(maxn);
		}
		return strResult;
	}

	public static int static_GetMicVolLevel() {
		int iRet = -1;
		if (clientManager == null || m_hasBounded==false) {
			nativeLogToEngine("Java Error:VoiceEngineJava->static_GetMicVolLevel mClientManager==null or not bound!");
		} else {
			float level = clientManager.getFloatParam(0);
			// Scaled to percent and truncated toward zero by the int cast: a level of 0.457 gives
			// 45.
			iRet = (int) (level * 100);
		}
		return iRet;
	}

	public static int static_PlayWav(String filename, int vol, int type) {
		nativeLogToEngine("VoiceEngineJava->static_PlayWav!");
		int iRet = -1;
		if (clientManager == null || m_hasBounded==false) {
			nativeLogToEngine("Java Error:VoiceEngineJava->static_PlayWav mClientManager==null or not bound!");
		} else {
			// Percentage to float as for the other volumes: 50 gives 0.5f.
			float volfloat = (float) vol / 100;
			iRet = clientManager.setNamedParam(filename, volfloat, type);
		}
		return iRet;
	}

	public static int static_PauseWav(int pause) {
		nativeLogToEngine("VoiceEngineJava->static_PauseWav!pause:" + pause);
		int iRet = -1;
		if (clientManager == null || m_hasBounded==false) {
			nativeLogToEngine("Java Error:VoiceEngineJava->static_PauseWav mClientManager==null or not bound!");
		} else {
			// Any non-zero pause value passes true.
			iRet = clientManager.setEnabled((pause == 0) ? false : true);
		}
		return iRet;
	}

	public static int static_StopWav() {
		nativeLogToEngine("VoiceEngineJava->static_StopWav!");
		int iRet = -1;
		if (clientManager == null || m_hasBounded==false) {
			nativeLogToEngine("Java Error:VoiceEngineJava->static_StopWav mClientManager==null or not bound!");
		} else {
			// The client's resumeCall result becomes this method's status.
			iRet = clientManager.resumeCall();
		}
		return iRet;
	}

	public static int static_StartRecordData(int volume) {
		nativeLogToEngine("VoiceEngineJava->static_StartRecordData!");
		int iRet = -1;
		if (clientManager == null || m_hasBounded==false) {
			nativeLogToEngine("Java Error:VoiceEngineJava->static_StartRecordData mClientManager==null or not bound!");
		} else {
			// volume is a percentage scaled to a float the same way, so 100 gives 1.0f.
			iRet = clientManager.setVolume((float) volume / 100);
		}
		return iRet;
	}

	public static int static_StopRecordData() {
		nativeLogToEngine("VoiceEngineJava->static_StopRecordData!");
		int iRet = -1;
		if (clientManager == null || m_hasBounded==false) {
			nativeLogToEngine("Java Error:VoiceEngineJava->static_StopRecordData mClientManager==null or not bound!");
		} else {
			// The client's getEngineState value is returned as this method's status.
			iRet = clientManager.getEngineState();
		}
		return iRet;
	}

	/**
	 * record call (not supported, always returns -1)
	 */
	public static int static_StartRecordCall(int stream_id, String path,
			int time) {
		// Only logs; the arguments do not reach the client.
		LogToEngine(logPrefix + "static_StartRecordCall");
		int iRet = -1;
		return iRet;
	}

	public static int static_StopRecordCall(int stream_id) {
		nativeLogToEngine("VoiceEngineJava->static_StopRecordCall!");
		int iRet = -1;
		if (clientManager == null || m_hasBounded==false) {
			nativeLogToEngine("Java Error:VoiceEngineJava->static_StopRecordCall mClientManager==null or not bound!");
		} else {
			// As in static_StopRecordData, the result is the client's getEngineState value.
			iRet = clientManager.getEngineState();
		}

		return iRet;
	}
}

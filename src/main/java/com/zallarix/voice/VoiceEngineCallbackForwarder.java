/*
 * Adapts VoiceEngineClient's engine callbacks to one VoiceEngineCallbackJava instance built in the
 * constructor, passing each client event to the matching method there mostly with its arguments
 * unchanged. The data and frame callbacks only write a line to the engine log instead of
 * forwarding. VoiceEngineJava keeps a single shared forwarder and hands it to the client in
 * static_Init. It also uses that forwarder to report the service connection state, from
 * AudioServiceConnectionListener and from static_Bound.
 */
package com.zallarix.voice;

import com.zallarix.audio.manager.VoiceEngineClient;

import org.evtevel.lib.Cocos2dxHelper;

class VoiceEngineCallbackForwarder implements VoiceEngineClient.EngineCallback {
	/**
	 * Built in the constructor; every forwarding method below calls through this one receiver.
	 */
	VoiceEngineCallbackJava javaCallback = null;
	public VoiceEngineCallbackForwarder(){
		javaCallback = new VoiceEngineCallbackJava();
	}

	/**
	 * Called by AudioServiceConnectionListener with the new binding state, and by
	 * VoiceEngineJava.static_Bound with true when the service is already bound.
	 */
	public void onAudioServiceConnected(boolean bl_connected){
		javaCallback.OnAudioServiceConnected(bl_connected);

	}

	@Override
	public void onData(int type, int uid, byte[] mBefRyte, int datalen){
		Cocos2dxHelper.nativeLogToEngine("VoiceEngineCallBackImpl-->UserData");
	}
	@Override
	public void onFrame(int type, byte[] mBefRyte, int datalen, int nums){
		Cocos2dxHelper.nativeLogToEngine("VoiceEngineCallBackImpl-->RecordCall");
	}

	@Override
	public void onEvent(int eventType, int result) {
		javaCallback.AuthResult(eventType,result);
	}

	@Override
	public void onResultText(int eventType, int result, int param1,String param2) {

	}

	@Override
	public void onMediaEvent(int eventType, int result, int reverse) {
		javaCallback.HeartBeatStatus(eventType,result,reverse);
	}

	/**
	 * Only eventType and result are passed on; errno and msg do not reach the receiver.
	 */
	@Override
	public void onText(int eventType, int result, int errno, String msg) {
		javaCallback.DeviceResult(eventType, result);
	}

	@Override
	public void onMessage(int eventType, int result, int param1, int param2, String msg,String appdata) {
		// All six arguments, including both strings, are passed through in the same order.
		javaCallback.CallStatistic(eventType, result, param1, param2, msg,appdata);
	}

	@Override
	public void onState(int eventType) {
	}

	@Override
	public void onIndexes(int eventType, int[] recvBytes,int[] bitrate, int lostRate) {
		javaCallback.NetworkTrafic(eventType, recvBytes,bitrate,lostRate);
	}

	@Override
	public void onLevel(int eventType, int uid, int id,float secondsLeft) {
		javaCallback.OppositeNetMonitor(eventType, uid, id,secondsLeft);
	}

	@Override
	public void onSpectrum(int eventType, int[] uid, float[] spectrums ,int usenum) {
		javaCallback.SpeakingLevelStatus(eventType ,uid, spectrums, usenum);
	}

	@Override
	public void onBuffer(byte[] val,int bitLen){
		javaCallback.RecordData(val,bitLen);
	}

	@Override
	public void onResult(int eventType, int uid) {
		javaCallback.AudioPacketRxStatus(eventType, uid);
	}

	@Override
	public void onStatus(String sParam) {
		javaCallback.WavePlayEnd(sParam);
	}

	public void onPhoneInterrupt(int iCmd, int iData) {
	}
}

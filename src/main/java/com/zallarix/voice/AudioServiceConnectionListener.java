/*
 * Receives the engine service's connect and disconnect notices. For each one it logs to the
 * Android log and the game engine, and sets the shared VoiceEngineJava.m_hasBounded flag that
 * gates the client calls. It then passes the new state to the shared callback forwarder.
 */
package com.zallarix.voice;

import android.util.Log;

import com.zallarix.audio.manager.VoiceEngineClient;

import org.evtevel.lib.Cocos2dxHelper;

final class AudioServiceConnectionListener implements
		VoiceEngineClient.ConnectionListener {
	@Override
	public void onConnected() {
		Log.d(VoiceEngineJava.logPrefix,"OnAudioServiceConnected");
		Cocos2dxHelper.nativeLogToEngine("VoiceEngineJava->initEngine:OnAudioServiceConnected!");
		VoiceEngineJava.m_hasBounded = true;
		if( VoiceEngineJava.callbackHandler != null){
			VoiceEngineJava.callbackHandler.onAudioServiceConnected(true);
		}
	}

	@Override
	public void onDisconnected() {
		Log.d(VoiceEngineJava.logPrefix,"OnAudioServiceDisconnected");
		Cocos2dxHelper.nativeLogToEngine("VoiceEngineJava->initEngine:OnAudioServiceDisconnected!");
		// With the flag cleared, later guarded VoiceEngineJava calls return -1 until onConnected
		// sets it again.
		VoiceEngineJava.m_hasBounded = false;
		if( VoiceEngineJava.callbackHandler != null){
			VoiceEngineJava.callbackHandler.onAudioServiceConnected(false);
		}
	}
}

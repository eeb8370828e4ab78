/*
 * Declares native methods for voice engine events: connection state, call statistics, network
 * monitoring, device results, heartbeat, packet receive status, traffic, speaking levels, auth
 * results, recorded data and wave playback end. Their bodies come from a JNI library, which must
 * be loaded before any of them is called, or the call fails with UnsatisfiedLinkError.
 */
package com.zallarix.voice;

class VoiceEngineCallbackJava {

	 public native void OnAudioServiceConnected( boolean bConnected );
	 public native void CallStatistic(int session,int a,int b,int c,String e,String f);
	 public native void OppositeNetMonitor(int delay, int lostRatio, int jitter, float speed);
 
	 public native void DeviceResult(int type,int devType);
	 public native void HeartBeatStatus(int status,int reason,int sesstionId);
	 public native void AudioPacketRxStatus(int status,int sessionId);
	 public native void NetworkTrafic(int upSpeed,int[] session,int[] downSpeed,int count);
	 public native void SpeakingLevelStatus(int count,int[] session,float[] level,int type);
 
	 public native void AuthResult(int result, int sessionId);
 
	 public native void RecordData(byte[] data,int size);
	 public native void WavePlayEnd( String fileName );
}

/*
 * Receives bind results for VoiceEngineClient. On connect it wraps the binder as IVoiceEngine,
 * stores it in the static service field and marks the client bound before notifying the listener,
 * so the listener can issue calls at once. On disconnect it clears both before notifying.
 */
package com.zallarix.audio.manager;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

class EngineServiceConnection implements ServiceConnection {
	final VoiceEngineClient engine;

	EngineServiceConnection(VoiceEngineClient engine) {
		this.engine = engine;
	}

	@Override
	public void onServiceDisconnected(ComponentName className) {
		Log.e("ALLTAG", "onServiceDisconnected");
		engine.bound = false;
		VoiceEngineClient.service = null;
		if (null != engine.connectionListener) {
			engine.connectionListener.onDisconnected();
		}
	}

	@Override
	public void onServiceConnected(ComponentName className, IBinder service) {
		Log.e("ALLTAG", "onServiceConnected");
		VoiceEngineClient.service = IVoiceEngine.Stub.asInterface(service);
		engine.bound = true;
		if (null != engine.connectionListener) {
			engine.connectionListener.onConnected();
		}
	}
}

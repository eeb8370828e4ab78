/*
 * Pool task from RemoteCallbackAdapter.onEvent: it sets the audio mode to the event's context
 * value, then stops the engine.
 */
package com.zallarix.audio.manager;

import android.util.Log;

class StopSelfTask implements Runnable {
	final RemoteCallbackAdapter owner;
	final int reason;

	StopSelfTask(RemoteCallbackAdapter owner, int reason) {
		this.owner = owner;
		this.reason = reason;
	}

	@Override
	public void run() {
		Log.d("ALLTAG", "StopSelf");
		owner.engine.setAudioMode(reason);
		owner.engine.stop();
	}
}

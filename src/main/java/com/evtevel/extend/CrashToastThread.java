/*
 * Shows the crash toast from a new thread, which needs its own Looper because Toast requires one;
 * loop() keeps the thread alive until the process is killed.
 */
package com.evtevel.extend;

import android.os.Looper;
import android.widget.Toast;

class CrashToastThread extends Thread {
	
	final CrashHandler crashHandler;
	
	CrashToastThread(CrashHandler crashHandler) {
		this.crashHandler = crashHandler;
	}
	
	@Override  
	public void run() {
		Looper.prepare();
		Toast.makeText(crashHandler.context, "Sorry, Application catched exceptions, will exit!", Toast.LENGTH_LONG).show();
		Looper.loop();
	}
}

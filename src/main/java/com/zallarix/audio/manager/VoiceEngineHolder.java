package com.zallarix.audio.manager;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.util.Log;

import com.zallarix.audio.engine.VoiceEngine;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The service that hosts the voice engine. Clients bind it (VoiceEngineClient) and reach the
 * engine through VoiceEngineBridge; the engine's events and audio go back to the registered
 * listeners through EventBroadcaster and DataBroadcaster.
 */
public class VoiceEngineHolder extends Service {

    /** Created on first use by ensureEngine(); cleared by VoiceEngineBridge.release(). */
    VoiceEngine engine = null;
    final RemoteCallbackList<EventListener> eventListeners = new RemoteCallbackList<EventListener>();
    final RemoteCallbackList<DataListener> dataListeners = new RemoteCallbackList<DataListener>();
    Lock eventLock = new ReentrantLock();
    Lock dataLock = new ReentrantLock();

    private VoiceEngineBridge bridge = null;

    @Override
    public void onCreate() {
        super.onCreate();
        bridge = new VoiceEngineBridge(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d("ALLTAG", "Service onBind");
        return bridge;
    }

    synchronized void ensureEngine() {
        if (engine == null) {
            engine = new VoiceEngine(new EventBroadcaster(this), new DataBroadcaster(this));
        }
    }

    @Override
    public void onDestroy() {
        bridge.release();
        eventListeners.kill();
        dataListeners.kill();
        super.onDestroy();
    }
}

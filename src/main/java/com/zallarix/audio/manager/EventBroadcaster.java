package com.zallarix.audio.manager;

import android.util.Log;

/**
 * Fans out AudioClient callbacks to every registered listener. Every method follows one pattern:
 * skip if the list is null, take eventLock if present, beginBroadcast, call each item,
 * finishBroadcast, then unlock in finally. Keep new callbacks to the same order.
 */
class EventBroadcaster implements com.zallarix.audio.audioclient.AudioClient {

    final VoiceEngineHolder manager;

    EventBroadcaster(VoiceEngineHolder manager) {
        this.manager = manager;
    }

    @Override
    public void onEvent(int type, int param) {
        // With no list the event is dropped, not queued.
        if (manager.eventListeners != null){
            // eventLock serializes broadcasts. RemoteCallbackList allows only one
            // beginBroadcast/finishBroadcast pair open at a time, and a nested beginBroadcast
            // throws IllegalStateException. After release() clears the lock, events are broadcast
            // without it.
            if (manager.eventLock != null){
                manager.eventLock.lock();
            }

            try {
                // N is a snapshot. Listeners registered during the loop are first called on the
                // next broadcast.
                final int N = manager.eventListeners.beginBroadcast();
                try {
                    for (int i=0 ; i<N ; i++) {
                        // Listeners are called one after another on the calling thread. One that
                        // blocks keeps the lock held and delays the rest.
                        manager.eventListeners.getBroadcastItem(i).onEvent(type, param);
                    }
                } finally {
                    manager.eventListeners.finishBroadcast();
                }
            } catch (Exception e) {
                Log.d("ALLTAG", e.toString());
            }finally {
                if (manager.eventLock != null){
                    manager.eventLock.unlock();
                }
            }
        }
    }

    /**
     * Same pattern as onEvent(int, int); only the forwarded arguments differ.
     */
    @Override
    public void onEvent(int type, int param1, int param2) {
        if (manager.eventListeners != null){
            if (manager.eventLock != null){
                manager.eventLock.lock();
            }

            try {
                final int N = manager.eventListeners.beginBroadcast();
                try {
                    for (int i=0 ; i<N ; i++) {
                        manager.eventListeners.getBroadcastItem(i).onEvent(type, param1, param2);
                    }
                } finally {
                    manager.eventListeners.finishBroadcast();
                }
            } catch (Exception e) {
                Log.d("ALLTAG", e.toString());
            }finally {
                if (manager.eventLock != null){
                    manager.eventLock.unlock();
                }
            }
        }
    }

    @Override
    public void onNotify(int type, int param) {
        if (manager.eventListeners != null){
            if (manager.eventLock != null){
                manager.eventLock.lock();
            }

            try {
                final int N = manager.eventListeners.beginBroadcast();
                try {
                    for (int i=0 ; i<N ; i++) {
                        manager.eventListeners.getBroadcastItem(i).onNotify(type, param);
                    }
                } finally {
                    manager.eventListeners.finishBroadcast();
                }
            } catch (Exception e) {
                Log.d("ALLTAG", e.toString());
            }finally {
                if (manager.eventLock != null){
                    manager.eventLock.unlock();
                }
            }
        }
    }

    /**
     * Both strings are forwarded unchanged and may be null.
     */
    @Override
    public void onResult(int type, int param1, int param2, int flag, String strKey, String strResultList) {
        if (manager.eventListeners != null){
            if (manager.eventLock != null){
                manager.eventLock.lock();
            }

            try {
                final int N = manager.eventListeners.beginBroadcast();
                try {
                    for (int i=0 ; i<N ; i++) {
                        manager.eventListeners.getBroadcastItem(i).onResult(type, param1, param2, flag, strKey, strResultList);
                    }
                } finally {
                    manager.eventListeners.finishBroadcast();
                }
            } catch (Exception e) {
                Log.d("ALLTAG", e.toString());
            }finally {
                if (manager.eventLock != null){
                    manager.eventLock.unlock();
                }
            }
        }
    }

    @Override
    public void onMessage(String strSelf) {
        if (manager.eventListeners != null){
            if (manager.eventLock != null){
                manager.eventLock.lock();
            }

            try {
                final int N = manager.eventListeners.beginBroadcast();
                try {
                    for (int i=0 ; i<N ; i++) {
                        manager.eventListeners.getBroadcastItem(i).onMessage(strSelf);
                    }
                } finally {
                    manager.eventListeners.finishBroadcast();
                }
            } catch (Exception e) {
                Log.d("ALLTAG", e.toString());
            }finally {
                if (manager.eventLock != null){
                    manager.eventLock.unlock();
                }
            }
        }
    }

    /**
     * Arrays are passed through as given. nOutSize is not checked against either array's length
     * here.
     */
    @Override
    public void onIntArrayEvent(int type, int[] SDKCallId, int[] nOut, int nOutSize) {
        if (manager.eventListeners != null){
            if (manager.eventLock != null){
                manager.eventLock.lock();
            }

            try {
                final int N = manager.eventListeners.beginBroadcast();
                try {
                    for (int i=0 ; i<N ; i++) {
                        manager.eventListeners.getBroadcastItem(i).onIntArrayEvent(type, SDKCallId, nOut, nOutSize);
                    }
                } finally {
                    manager.eventListeners.finishBroadcast();
                }
            } catch (Exception e) {
                Log.d("ALLTAG", e.toString());
            }finally {
                if (manager.eventLock != null){
                    manager.eventLock.unlock();
                }
            }
        }
    }

    @Override
    public void onFloatEvent(int type, int array, int desArray, float value) {
        if (manager.eventListeners != null){
            if (manager.eventLock != null){
                manager.eventLock.lock();
            }

            try {
                final int N = manager.eventListeners.beginBroadcast();
                try {
                    for (int i=0 ; i<N ; i++) {
                        manager.eventListeners.getBroadcastItem(i).onFloatEvent(type, array, desArray, value);
                    }
                } finally {
                    manager.eventListeners.finishBroadcast();
                }
            } catch (Exception e) {
                Log.d("ALLTAG", e.toString());
            }finally {
                if (manager.eventLock != null){
                    manager.eventLock.unlock();
                }
            }
        }
    }

    @Override
    public void onFloatArrayEvent(int param1, int[] param2, float[] param3, int param4) {
        if (manager.eventListeners != null){
            if (manager.eventLock != null){
                manager.eventLock.lock();
            }

            try {
                final int N = manager.eventListeners.beginBroadcast();
                try {
                    for (int i=0 ; i<N ; i++) {
                        manager.eventListeners.getBroadcastItem(i).onFloatArrayEvent(param1, param2, param3, param4);
                    }
                } finally {
                    manager.eventListeners.finishBroadcast();
                }
            } catch (Exception e) {
                Log.d("ALLTAG", e.toString());
            }finally {
                if (manager.eventLock != null){
                    manager.eventLock.unlock();
                }
            }
        }
    }

    /**
     * size is not checked against data.length here, so listeners must respect it themselves.
     */
    @Override
    public void onData(byte[] data, int size) {
        if (manager.eventListeners != null){
            if (manager.eventLock != null){
                manager.eventLock.lock();
            }

            try {
                final int N = manager.eventListeners.beginBroadcast();
                try {
                    for (int i=0 ; i<N ; i++) {
                        manager.eventListeners.getBroadcastItem(i).onData(data, size);
                    }
                } finally {
                    manager.eventListeners.finishBroadcast();
                }
            } catch (Exception e) {
                Log.d("ALLTAG", e.toString());
            }finally {
                if (manager.eventLock != null){
                    manager.eventLock.unlock();
                }
            }
        }
    }

    /**
     * As with onData, length and samplesSecond are forwarded unchanged and not checked against
     * data.
     */
    @Override
    public void onCallData(int SDKCallId, byte[] data, int length, int samplesSecond) {
        if (manager.eventListeners != null){
            if (manager.eventLock != null){
                manager.eventLock.lock();
            }

            try {
                final int N = manager.eventListeners.beginBroadcast();
                try {
                    for (int i=0 ; i<N ; i++) {
                        manager.eventListeners.getBroadcastItem(i).onCallData(SDKCallId, data, length, samplesSecond);
                    }
                } finally {
                    manager.eventListeners.finishBroadcast();
                }
            } catch (Exception e) {
                Log.d("ALLTAG", e.toString());
            }finally {
                if (manager.eventLock != null){
                    manager.eventLock.unlock();
                }
            }
        }
    }

    @Override
    public void onAVNotify(int nAVType, int nFlag) {
        if (manager.eventListeners != null){
            if (manager.eventLock != null){
                manager.eventLock.lock();
            }

            try {
                final int N = manager.eventListeners.beginBroadcast();
                try {
                    for (int i=0 ; i<N ; i++) {
                        manager.eventListeners.getBroadcastItem(i).onAVNotify(nAVType, nFlag);
                    }
                } finally {
                    manager.eventListeners.finishBroadcast();
                }
            } catch (Exception e) {
                Log.d("ALLTAG", e.toString());
            }finally {
                if (manager.eventLock != null){
                    manager.eventLock.unlock();
                }
            }
        }
    }

    /**
     * length is forwarded unchanged and not checked against data.length.
     */
    @Override
    public void onSessionData(int sessionId, int nAVType, byte[] data, int length) {
        if (manager.eventListeners != null){
            if (manager.eventLock != null){
                manager.eventLock.lock();
            }

            try {
                final int N = manager.eventListeners.beginBroadcast();
                try {
                    for (int i=0 ; i<N ; i++) {
                        manager.eventListeners.getBroadcastItem(i).onSessionData(sessionId, nAVType, data, length);
                    }
                } finally {
                    manager.eventListeners.finishBroadcast();
                }
            } catch (Exception e) {
                Log.d("ALLTAG", e.toString());
            }finally {
                if (manager.eventLock != null){
                    manager.eventLock.unlock();
                }
            }
        }
    }

    /**
     * Single-argument event; same lock and broadcast sequence as the others.
     */
    @Override
    public void onEvent(int type) {
        if (manager.eventListeners != null){
            if (manager.eventLock != null){
                manager.eventLock.lock();
            }

            try {
                final int N = manager.eventListeners.beginBroadcast();
                try {
                    for (int i=0 ; i<N ; i++) {
                        manager.eventListeners.getBroadcastItem(i).onEvent(type);
                    }
                } finally {
                    manager.eventListeners.finishBroadcast();
                }
            } catch (Exception e) {
                Log.d("ALLTAG", e.toString());
            }finally {
                if (manager.eventLock != null){
                    manager.eventLock.unlock();
                }
            }
        }
    }

    /**
     * downloadUrl is forwarded as given, without validation.
     */
    @Override
    public void onStringEvent(int msgType, int keyValue1, int dataFlag, String downloadUrl) {
        if (manager.eventListeners != null){
            if (manager.eventLock != null){
                manager.eventLock.lock();
            }

            try {
                final int N = manager.eventListeners.beginBroadcast();
                try {
                    for (int i=0 ; i<N ; i++) {
                        manager.eventListeners.getBroadcastItem(i).onStringEvent(msgType,keyValue1,dataFlag,downloadUrl);
                    }
                } finally {
                    manager.eventListeners.finishBroadcast();
                }
            } catch (Exception e) {
                Log.d("ALLTAG", e.toString());
            }finally {
                if (manager.eventLock != null){
                    manager.eventLock.unlock();
                }
            }
        }
    }
}

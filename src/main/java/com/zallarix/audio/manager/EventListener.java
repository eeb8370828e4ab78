package com.zallarix.audio.manager;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The service's names for the client's RemoteCallback: each method here is sent as its twin
 * there (onFloatArrayEvent as onSpectrum, onCallData as onFrame, onData as onBuffer, onFloatEvent
 * as onLevel, onIntArrayEvent as onIndexes, onEvent(3 ints) as onMediaEvent, onAVNotify as
 * onResult, onNotify as onDeviceStatus, onResult as onMessage, onEvent(2 ints) as onEvent,
 * onMessage as onStatus, onSessionData as onData, onEvent(int) as onState, onStringEvent as
 * onResultText).
 */
public interface EventListener extends IInterface {

    void onEvent(int type, int param) throws RemoteException;

    void onEvent(int type, int param1, int param2) throws RemoteException;

    void onNotify(int type, int param) throws RemoteException;

    void onResult(int type, int param1, int param2, int flag, String strKey, String strResultList) throws RemoteException;

    void onMessage(String strSelf) throws RemoteException;

    void onIntArrayEvent(int type, int[] SDKCallId, int[] nOut, int nOutSize) throws RemoteException;

    void onFloatEvent(int type, int array, int desArray, float value) throws RemoteException;

    void onFloatArrayEvent(int param1, int[] param2, float[] param3, int param4) throws RemoteException;

    void onData(byte[] data, int size) throws RemoteException;

    void onCallData(int SDKCallId, byte[] data, int length, int samplesSecond) throws RemoteException;

    void onAVNotify(int nAVType, int nFlag) throws RemoteException;

    void onSessionData(int sessionId, int nAVType, byte[] data, int length) throws RemoteException;

    void onEvent(int type) throws RemoteException;

    void onStringEvent(int msgType, int keyValue1, int dataFlag, String downloadUrl) throws RemoteException;

    public static abstract class Stub extends Binder implements EventListener {

        public static EventListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(RemoteCallback.Stub.DESCRIPTOR);
            if (iin instanceof EventListener) {
                return (EventListener) iin;
            }
            return new Proxy(obj);
        }

        private static class Proxy implements EventListener {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            private static Parcel begin() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(RemoteCallback.Stub.DESCRIPTOR);
                return data;
            }

            private void send(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onEvent(int type, int param) throws RemoteException {
                Parcel data = begin();
                data.writeInt(type);
                data.writeInt(param);
                send(RemoteCallback.Stub.TRANSACTION_onEvent, data);
            }

            @Override
            public void onEvent(int type, int param1, int param2) throws RemoteException {
                Parcel data = begin();
                data.writeInt(type);
                data.writeInt(param1);
                data.writeInt(param2);
                send(RemoteCallback.Stub.TRANSACTION_onMediaEvent, data);
            }

            @Override
            public void onNotify(int type, int param) throws RemoteException {
                Parcel data = begin();
                data.writeInt(type);
                data.writeInt(param);
                send(RemoteCallback.Stub.TRANSACTION_onDeviceStatus, data);
            }

            @Override
            public void onResult(int type, int param1, int param2, int flag, String strKey, String strResultList) throws RemoteException {
                Parcel data = begin();
                data.writeInt(type);
                data.writeInt(param1);
                data.writeInt(param2);
                data.writeInt(flag);
                data.writeString(strKey);
                data.writeString(strResultList);
                send(RemoteCallback.Stub.TRANSACTION_onMessage, data);
            }

            @Override
            public void onMessage(String strSelf) throws RemoteException {
                Parcel data = begin();
                data.writeString(strSelf);
                send(RemoteCallback.Stub.TRANSACTION_onStatus, data);
            }

            @Override
            public void onIntArrayEvent(int type, int[] SDKCallId, int[] nOut, int nOutSize) throws RemoteException {
                Parcel data = begin();
                data.writeInt(type);
                data.writeIntArray(SDKCallId);
                data.writeIntArray(nOut);
                data.writeInt(nOutSize);
                send(RemoteCallback.Stub.TRANSACTION_onIndexes, data);
            }

            @Override
            public void onFloatEvent(int type, int array, int desArray, float value) throws RemoteException {
                Parcel data = begin();
                data.writeInt(type);
                data.writeInt(array);
                data.writeInt(desArray);
                data.writeFloat(value);
                send(RemoteCallback.Stub.TRANSACTION_onLevel, data);
            }

            @Override
            public void onFloatArrayEvent(int param1, int[] param2, float[] param3, int param4) throws RemoteException {
                Parcel data = begin();
                data.writeInt(param1);
                data.writeIntArray(param2);
                data.writeFloatArray(param3);
                data.writeInt(param4);
                send(RemoteCallback.Stub.TRANSACTION_onSpectrum, data);
            }

            @Override
            public void onData(byte[] bytes, int size) throws RemoteException {
                Parcel data = begin();
                data.writeByteArray(bytes);
                data.writeInt(size);
                send(RemoteCallback.Stub.TRANSACTION_onBuffer, data);
            }

            @Override
            public void onCallData(int SDKCallId, byte[] bytes, int length, int samplesSecond) throws RemoteException {
                Parcel data = begin();
                data.writeInt(SDKCallId);
                data.writeByteArray(bytes);
                data.writeInt(length);
                data.writeInt(samplesSecond);
                send(RemoteCallback.Stub.TRANSACTION_onFrame, data);
            }

            @Override
            public void onAVNotify(int nAVType, int nFlag) throws RemoteException {
                Parcel data = begin();
                data.writeInt(nAVType);
                data.writeInt(nFlag);
                send(RemoteCallback.Stub.TRANSACTION_onResult, data);
            }

            @Override
            public void onSessionData(int sessionId, int nAVType, byte[] bytes, int length) throws RemoteException {
                Parcel data = begin();
                data.writeInt(sessionId);
                data.writeInt(nAVType);
                data.writeByteArray(bytes);
                data.writeInt(length);
                send(RemoteCallback.Stub.TRANSACTION_onData, data);
            }

            @Override
            public void onEvent(int type) throws RemoteException {
                Parcel data = begin();
                data.writeInt(type);
                send(RemoteCallback.Stub.TRANSACTION_onState, data);
            }

            @Override
            public void onStringEvent(int msgType, int keyValue1, int dataFlag, String downloadUrl) throws RemoteException {
                Parcel data = begin();
                data.writeInt(msgType);
                data.writeInt(keyValue1);
                data.writeInt(dataFlag);
                data.writeString(downloadUrl);
                send(RemoteCallback.Stub.TRANSACTION_onResultText, data);
            }
        }
    }
}

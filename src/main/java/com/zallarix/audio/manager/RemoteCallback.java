package com.zallarix.audio.manager;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Engine events from the voice service to the client. The service sends them under the names of
 * EventListener: one protocol, one descriptor and one set of transaction codes.
 */
public interface RemoteCallback extends IInterface {

    void onSpectrum(int context, int[] spectrumIndex, float[] spectrumValue, int arraySize) throws RemoteException;

    void onFrame(int context, byte[] data, int size, int flags) throws RemoteException;

    void onBuffer(byte[] data, int mute) throws RemoteException;

    void onLevel(int context, int micLevel, int spkLevel, float value) throws RemoteException;

    void onIndexes(int context, int[] audioIndex, int[] videoIndex, int arraySize) throws RemoteException;

    void onMediaEvent(int context, int sys_event, int event) throws RemoteException;

    void onDeviceStatus(int context, int statusValue) throws RemoteException;

    void onMessage(int context, int index, int cmd, int size, String str, String extra) throws RemoteException;

    void onEvent(int context, int event) throws RemoteException;

    void onResult(int context, int ret) throws RemoteException;

    void onStatus(String str) throws RemoteException;

    void onData(int context, int tag, byte[] data, int size) throws RemoteException;

    void onState(int state) throws RemoteException;

    void onResultText(int context, int result_id, int event_id, String str) throws RemoteException;

    public static abstract class Stub extends Binder implements RemoteCallback {
        static final String DESCRIPTOR = "com.zallarix.audio.manager.RemoteCallback";

        static final int TRANSACTION_onSpectrum = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onFrame = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onBuffer = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onLevel = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_onIndexes = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_onMediaEvent = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_onDeviceStatus = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_onMessage = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_onEvent = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_onResult = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_onStatus = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_onData = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_onState = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_onResultText = IBinder.FIRST_CALL_TRANSACTION + 13;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code < TRANSACTION_onSpectrum || code > TRANSACTION_onResultText) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_onSpectrum:
                    onSpectrum(data.readInt(), data.createIntArray(), data.createFloatArray(), data.readInt());
                    break;
                case TRANSACTION_onFrame:
                    onFrame(data.readInt(), data.createByteArray(), data.readInt(), data.readInt());
                    break;
                case TRANSACTION_onBuffer:
                    onBuffer(data.createByteArray(), data.readInt());
                    break;
                case TRANSACTION_onLevel:
                    onLevel(data.readInt(), data.readInt(), data.readInt(), data.readFloat());
                    break;
                case TRANSACTION_onIndexes:
                    onIndexes(data.readInt(), data.createIntArray(), data.createIntArray(), data.readInt());
                    break;
                case TRANSACTION_onMediaEvent:
                    onMediaEvent(data.readInt(), data.readInt(), data.readInt());
                    break;
                case TRANSACTION_onDeviceStatus:
                    onDeviceStatus(data.readInt(), data.readInt());
                    break;
                case TRANSACTION_onMessage:
                    onMessage(data.readInt(), data.readInt(), data.readInt(), data.readInt(), data.readString(), data.readString());
                    break;
                case TRANSACTION_onEvent:
                    onEvent(data.readInt(), data.readInt());
                    break;
                case TRANSACTION_onResult:
                    onResult(data.readInt(), data.readInt());
                    break;
                case TRANSACTION_onStatus:
                    onStatus(data.readString());
                    break;
                case TRANSACTION_onData:
                    onData(data.readInt(), data.readInt(), data.createByteArray(), data.readInt());
                    break;
                case TRANSACTION_onState:
                    onState(data.readInt());
                    break;
                default:
                    onResultText(data.readInt(), data.readInt(), data.readInt(), data.readString());
                    break;
            }
            reply.writeNoException();
            return true;
        }
    }
}

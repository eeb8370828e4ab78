package com.zallarix.audio.manager;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The client's names for the voice service (IVoiceService): each call is sent as its twin there
 * (setParameter as setCtrlParam, start as resumeCall, setAudioMode as stopCall, stop as release,
 * setMicGain as adjustMicVol, setSpeakerGain as adjustPlayerVol, getStringParam as querySpeakers,
 * getFloatParam as getMicVolLevel, setBoolParam as enableMic, setBoolParamRange as enablePlay,
 * setNamedParam as playWav, setEnabled as pauseWav, resumeCall as stopWav, setVolume as
 * startRecordData, getEngineState as stopRecordData, writeLog as printLog, and the callbacks as
 * register/unregisterListener).
 */
public interface IVoiceEngine extends IInterface {

    void registerCallback(RemoteCallback callback) throws RemoteException;

    void unregisterCallback(RemoteCallback callback) throws RemoteException;

    int setParameter(int param, String value) throws RemoteException;

    String getParameter(int param, String value) throws RemoteException;

    int init(VoiceEngineConfig config) throws RemoteException;

    int startCall(VoiceEngineCallParam param) throws RemoteException;

    int pauseCall() throws RemoteException;

    int start() throws RemoteException;

    int setAudioMode(int mode) throws RemoteException;

    int stop() throws RemoteException;

    int setMicGain(float gain, int flag) throws RemoteException;

    int setSpeakerGain(float gain, int uid, int flag) throws RemoteException;

    String getStringParam(int param) throws RemoteException;

    float getFloatParam(int param) throws RemoteException;

    int setBoolParam(boolean val, int param) throws RemoteException;

    int setBoolParamRange(boolean val, int param, int range) throws RemoteException;

    int setNamedParam(String str, float value, int param) throws RemoteException;

    int setEnabled(boolean enabled) throws RemoteException;

    int resumeCall() throws RemoteException;

    int setVolume(float volume) throws RemoteException;

    int getEngineState() throws RemoteException;

    int writeLog(String log) throws RemoteException;

    public static abstract class Stub extends Binder implements IVoiceEngine {

        public static IVoiceEngine asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(IVoiceService.Stub.DESCRIPTOR);
            if (iin instanceof IVoiceEngine) {
                return (IVoiceEngine) iin;
            }
            return new Proxy(obj);
        }

        private static class Proxy implements IVoiceEngine {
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
                data.writeInterfaceToken(IVoiceService.Stub.DESCRIPTOR);
                return data;
            }

            /** Sends the call and returns the reply, positioned after the exception header. */
            private Parcel transact(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply;
                } catch (RemoteException | RuntimeException e) {
                    reply.recycle();
                    throw e;
                } finally {
                    data.recycle();
                }
            }

            private void send(int code, Parcel data) throws RemoteException {
                transact(code, data).recycle();
            }

            private int sendForInt(int code, Parcel data) throws RemoteException {
                Parcel reply = transact(code, data);
                int result = reply.readInt();
                reply.recycle();
                return result;
            }

            private float sendForFloat(int code, Parcel data) throws RemoteException {
                Parcel reply = transact(code, data);
                float result = reply.readFloat();
                reply.recycle();
                return result;
            }

            private String sendForString(int code, Parcel data) throws RemoteException {
                Parcel reply = transact(code, data);
                String result = reply.readString();
                reply.recycle();
                return result;
            }

            @Override
            public void registerCallback(RemoteCallback callback) throws RemoteException {
                Parcel data = begin();
                data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                send(IVoiceService.Stub.TRANSACTION_registerListener, data);
            }

            @Override
            public void unregisterCallback(RemoteCallback callback) throws RemoteException {
                Parcel data = begin();
                data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                send(IVoiceService.Stub.TRANSACTION_unregisterListener, data);
            }

            @Override
            public int setParameter(int param, String value) throws RemoteException {
                Parcel data = begin();
                data.writeInt(param);
                data.writeString(value);
                return sendForInt(IVoiceService.Stub.TRANSACTION_setCtrlParam, data);
            }

            @Override
            public String getParameter(int param, String value) throws RemoteException {
                Parcel data = begin();
                data.writeInt(param);
                data.writeString(value);
                return sendForString(IVoiceService.Stub.TRANSACTION_getCtrlParam, data);
            }

            @Override
            public int init(VoiceEngineConfig config) throws RemoteException {
                Parcel data = begin();
                if (config != null) {
                    data.writeInt(1);
                    config.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
                return sendForInt(IVoiceService.Stub.TRANSACTION_init, data);
            }

            @Override
            public int startCall(VoiceEngineCallParam param) throws RemoteException {
                Parcel data = begin();
                if (param != null) {
                    data.writeInt(1);
                    param.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
                return sendForInt(IVoiceService.Stub.TRANSACTION_startCall, data);
            }

            @Override
            public int pauseCall() throws RemoteException {
                Parcel data = begin();
                return sendForInt(IVoiceService.Stub.TRANSACTION_pauseCall, data);
            }

            @Override
            public int start() throws RemoteException {
                Parcel data = begin();
                return sendForInt(IVoiceService.Stub.TRANSACTION_resumeCall, data);
            }

            @Override
            public int setAudioMode(int mode) throws RemoteException {
                Parcel data = begin();
                data.writeInt(mode);
                return sendForInt(IVoiceService.Stub.TRANSACTION_stopCall, data);
            }

            @Override
            public int stop() throws RemoteException {
                Parcel data = begin();
                return sendForInt(IVoiceService.Stub.TRANSACTION_release, data);
            }

            @Override
            public int setMicGain(float gain, int flag) throws RemoteException {
                Parcel data = begin();
                data.writeFloat(gain);
                data.writeInt(flag);
                return sendForInt(IVoiceService.Stub.TRANSACTION_adjustMicVol, data);
            }

            @Override
            public int setSpeakerGain(float gain, int uid, int flag) throws RemoteException {
                Parcel data = begin();
                data.writeFloat(gain);
                data.writeInt(uid);
                data.writeInt(flag);
                return sendForInt(IVoiceService.Stub.TRANSACTION_adjustPlayerVol, data);
            }

            @Override
            public String getStringParam(int param) throws RemoteException {
                Parcel data = begin();
                data.writeInt(param);
                return sendForString(IVoiceService.Stub.TRANSACTION_querySpeakers, data);
            }

            @Override
            public float getFloatParam(int param) throws RemoteException {
                Parcel data = begin();
                data.writeInt(param);
                return sendForFloat(IVoiceService.Stub.TRANSACTION_getMicVolLevel, data);
            }

            @Override
            public int setBoolParam(boolean val, int param) throws RemoteException {
                Parcel data = begin();
                data.writeInt(val ? 1 : 0);
                data.writeInt(param);
                return sendForInt(IVoiceService.Stub.TRANSACTION_enableMic, data);
            }

            @Override
            public int setBoolParamRange(boolean val, int param, int range) throws RemoteException {
                Parcel data = begin();
                data.writeInt(val ? 1 : 0);
                data.writeInt(param);
                data.writeInt(range);
                return sendForInt(IVoiceService.Stub.TRANSACTION_enablePlay, data);
            }

            @Override
            public int setNamedParam(String str, float value, int param) throws RemoteException {
                Parcel data = begin();
                data.writeString(str);
                data.writeFloat(value);
                data.writeInt(param);
                return sendForInt(IVoiceService.Stub.TRANSACTION_playWav, data);
            }

            @Override
            public int setEnabled(boolean enabled) throws RemoteException {
                Parcel data = begin();
                data.writeInt(enabled ? 1 : 0);
                return sendForInt(IVoiceService.Stub.TRANSACTION_pauseWav, data);
            }

            @Override
            public int resumeCall() throws RemoteException {
                Parcel data = begin();
                return sendForInt(IVoiceService.Stub.TRANSACTION_stopWav, data);
            }

            @Override
            public int setVolume(float volume) throws RemoteException {
                Parcel data = begin();
                data.writeFloat(volume);
                return sendForInt(IVoiceService.Stub.TRANSACTION_startRecordData, data);
            }

            @Override
            public int getEngineState() throws RemoteException {
                Parcel data = begin();
                return sendForInt(IVoiceService.Stub.TRANSACTION_stopRecordData, data);
            }

            @Override
            public int writeLog(String log) throws RemoteException {
                Parcel data = begin();
                data.writeString(log);
                return sendForInt(IVoiceService.Stub.TRANSACTION_printLog, data);
            }
        }
    }
}

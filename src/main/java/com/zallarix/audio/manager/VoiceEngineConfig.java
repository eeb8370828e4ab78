package com.zallarix.audio.manager;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Engine settings sent with IVoiceEngine.init.
 */
public class VoiceEngineConfig implements Parcelable {
    private int mode;
    private String openId;
    private int peerUserId;
    private int playCodec;
    private int audioMixing;
    private int audioPriority;
    private String token;
    private int aecState;
    private int mic;
    private int speaker;
    private int wavPlaying;
    private int appId;
    private int app2Id;
    private int noUseAec;

    public VoiceEngineConfig() {
    }

    protected VoiceEngineConfig(Parcel in) {
        mode = in.readInt();
        openId = in.readString();
        peerUserId = in.readInt();
        playCodec = in.readInt();
        audioMixing = in.readInt();
        audioPriority = in.readInt();
        token = in.readString();
        aecState = in.readInt();
        mic = in.readInt();
        speaker = in.readInt();
        wavPlaying = in.readInt();
        appId = in.readInt();
        app2Id = in.readInt();
        noUseAec = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mode);
        dest.writeString(openId);
        dest.writeInt(peerUserId);
        dest.writeInt(playCodec);
        dest.writeInt(audioMixing);
        dest.writeInt(audioPriority);
        dest.writeString(token);
        dest.writeInt(aecState);
        dest.writeInt(mic);
        dest.writeInt(speaker);
        dest.writeInt(wavPlaying);
        dest.writeInt(appId);
        dest.writeInt(app2Id);
        dest.writeInt(noUseAec);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VoiceEngineConfig> CREATOR = new Creator<VoiceEngineConfig>() {
        @Override
        public VoiceEngineConfig createFromParcel(Parcel in) {
            return new VoiceEngineConfig(in);
        }

        @Override
        public VoiceEngineConfig[] newArray(int size) {
            return new VoiceEngineConfig[size];
        }
    };

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setPeerUserId(int peerUserId) {
        this.peerUserId = peerUserId;
    }

    public void setPlayCodec(int playCodec) {
        this.playCodec = playCodec;
    }

    public void setAudioMixing(int audioMixing) {
        this.audioMixing = audioMixing;
    }

    public void setAudioPriority(int audioPriority) {
        this.audioPriority = audioPriority;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setAecState(int aecState) {
        this.aecState = aecState;
    }

    public void setMic(int mic) {
        this.mic = mic;
    }

    public void setSpeaker(int speaker) {
        this.speaker = speaker;
    }

    public void setWavPlaying(int wavPlaying) {
        this.wavPlaying = wavPlaying;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setApp2Id(int app2Id) {
        this.app2Id = app2Id;
    }

    public void setNoUseAec(int noUseAec) {
        this.noUseAec = noUseAec;
    }

    @Override
    public String toString() {
        return "{mode=" + mode + ", openId=" + openId + ", peerUserId=" + peerUserId
                + ", playCodec=" + playCodec + ", audioMixing=" + audioMixing
                + ", audioPriority=" + audioPriority + ", token=" + token + ", aecState=" + aecState
                + ", mic=" + mic + ", speaker=" + speaker + ", wavPlaying=" + wavPlaying
                + ", appId=" + appId + ", app2Id=" + app2Id + ", noUseAec=" + noUseAec + "}";
    }
}

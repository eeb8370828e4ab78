package com.zallarix.audio.manager;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Call parameters sent with IVoiceEngine.startCall. A network type of -1 (the default) lets the
 * client detect it.
 */
public class VoiceEngineCallParam implements Parcelable {
    private int peerUserId;
    private int callMode;
    private int chanMode;
    private int codecMode;
    private String controlAddr;
    private String controlAddr2;
    private int confDataVer;
    private int seqBegin;
    private int roomType;
    private String sessionKey;
    private int udpPort;
    private String mainDomain;
    private int testMode;
    private int networkType = -1;

    public VoiceEngineCallParam() {
    }

    protected VoiceEngineCallParam(Parcel in) {
        peerUserId = in.readInt();
        callMode = in.readInt();
        chanMode = in.readInt();
        codecMode = in.readInt();
        controlAddr = in.readString();
        controlAddr2 = in.readString();
        confDataVer = in.readInt();
        seqBegin = in.readInt();
        roomType = in.readInt();
        sessionKey = in.readString();
        udpPort = in.readInt();
        mainDomain = in.readString();
        testMode = in.readInt();
        networkType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(peerUserId);
        dest.writeInt(callMode);
        dest.writeInt(chanMode);
        dest.writeInt(codecMode);
        dest.writeString(controlAddr);
        dest.writeString(controlAddr2);
        dest.writeInt(confDataVer);
        dest.writeInt(seqBegin);
        dest.writeInt(roomType);
        dest.writeString(sessionKey);
        dest.writeInt(udpPort);
        dest.writeString(mainDomain);
        dest.writeInt(testMode);
        dest.writeInt(networkType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VoiceEngineCallParam> CREATOR = new Creator<VoiceEngineCallParam>() {
        @Override
        public VoiceEngineCallParam createFromParcel(Parcel in) {
            return new VoiceEngineCallParam(in);
        }

        @Override
        public VoiceEngineCallParam[] newArray(int size) {
            return new VoiceEngineCallParam[size];
        }
    };

    public void setPeerUserId(int peerUserId) {
        this.peerUserId = peerUserId;
    }

    public void setCallMode(int callMode) {
        this.callMode = callMode;
    }

    public void setChanMode(int chanMode) {
        this.chanMode = chanMode;
    }

    public void setCodecMode(int codecMode) {
        this.codecMode = codecMode;
    }

    public void setControlAddr(String controlAddr) {
        this.controlAddr = controlAddr;
    }

    public void setControlAddr2(String controlAddr2) {
        this.controlAddr2 = controlAddr2;
    }

    public void setConfDataVer(int confDataVer) {
        this.confDataVer = confDataVer;
    }

    public void setSeqBegin(int seqBegin) {
        this.seqBegin = seqBegin;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public void setUdpPort(int udpPort) {
        this.udpPort = udpPort;
    }

    public void setMainDomain(String mainDomain) {
        this.mainDomain = mainDomain;
    }

    public void setTestMode(int testMode) {
        this.testMode = testMode;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    public int getNetworkType() {
        return networkType;
    }

    /** The session key. */
    public String getSid() {
        return sessionKey;
    }

    /** The main domain the call goes to. */
    public String getTarget() {
        return mainDomain;
    }

    /** Channel mode. */
    public int getFlag1() {
        return chanMode;
    }

    /** Codec mode. */
    public int getFlag2() {
        return codecMode;
    }

    /** Room type. */
    public int getFlag3() {
        return roomType;
    }

    public int getMode() {
        return callMode;
    }

    public String getAddress() {
        return controlAddr;
    }

    /** UDP port. */
    public int getExtra() {
        return udpPort;
    }

    @Override
    public String toString() {
        return "{peerUserId=" + peerUserId + ", callMode=" + callMode + ", chanMode=" + chanMode
                + ", codecMode=" + codecMode + ", controlAddr=" + controlAddr
                + ", controlAddr2=" + controlAddr2 + ", confDataVer=" + confDataVer
                + ", seqBegin=" + seqBegin + ", roomType=" + roomType + ", sessionKey=" + sessionKey
                + ", udpPort=" + udpPort + ", mainDomain=" + mainDomain + ", testMode=" + testMode
                + ", networkType=" + networkType + "}";
    }
}

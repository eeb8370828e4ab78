/*
 * Answers each realtime speech call by writing an "Engine Error" line naming the method through
 * Cocos2dxHelper.LogToEngine and returning a fixed value, without reading its arguments. Int
 * methods return -1, the two String methods return an empty string, static_rtGetCurrentSpeakers
 * returns a one-element array holding -1, and static_rtOnPhoneInterrupt returns nothing. No state
 * is kept, so setters leave the matching getters unchanged and callers get the same result
 * whatever they pass or in whatever order they call.
 */
package com.zallarix.rtspeech;

import org.evtevel.lib.Cocos2dxHelper;

public  class RealtimeSpeechEngineJava {

    /**
     * All nine arguments are ignored; the result is -1 whatever room, uid or url is given.
     */
    public static int  static_rtStartSpeech(String strRoom, int nUid, int nGender, String url,
                int nCD, int nInitPCT, int nAC, String strFrom, int nRoomType){
        Cocos2dxHelper.LogToEngine("Engine Error: RealtimeSpeech->static_rtStartSpeech not implement!!");
        return -1;
    }

    /**
     * Returns -1 even when no start was made, since there is no state to check.
     */
    public static int  static_rtStopSpeech(){
        Cocos2dxHelper.LogToEngine("Engine Error: RealtimeSpeech->static_rtStopSpeech not implement!!");
        return -1;
    }

    public static int  static_rtPauseRecord(){
        Cocos2dxHelper.LogToEngine("Engine Error: RealtimeSpeech->static_rtPauseRecord not implement!!");
        return -1;
    }

    public static int  static_rtResumeRecord(){
        Cocos2dxHelper.LogToEngine("Engine Error: RealtimeSpeech->static_rtResumeRecord not implement!!");
        return -1;
    }

    public static int  static_rtPausePlay(){
        Cocos2dxHelper.LogToEngine("Engine Error: RealtimeSpeech->static_rtPausePlay not implement!!");
        return -1;
    }

    public static int  static_rtResumePlay(){
        Cocos2dxHelper.LogToEngine("Engine Error: RealtimeSpeech->static_rtResumePlay not implement!!");
        return -1;
    }

    public static int  static_rtPauseCall(){
        Cocos2dxHelper.LogToEngine("Engine Error: RealtimeSpeech->static_rtPauseCall not implement!!");
        return -1;
    }

    public static int  static_rtResumeCall(){
        Cocos2dxHelper.LogToEngine("Engine Error: RealtimeSpeech->static_rtResumeCall not implement!!");
        return -1;
    }

    /**
     * nId is not kept, and static_rtGetCurrentSpeakers still returns {-1} afterwards.
     */
    public static int  static_rtSwitchSpeaker(int nId){
        Cocos2dxHelper.LogToEngine("Engine Error: RealtimeSpeech->static_rtSwitchSpeaker not implement!!");
        return -1;
    }

    /**
     * Builds a fresh array on every call, so changing it affects no later call; its only entry is
     * -1, the same value the int methods return.
     */
    public static int[]  static_rtGetCurrentSpeakers() {
        int[]  array = new int[1];
        Cocos2dxHelper.LogToEngine("Engine Error: RealtimeSpeech->static_rtGetCurrentSpeakers not implement!!");
        array[0] = -1;
        return array;
    }

    /**
     * Unlike static_rtGetCurrentSpeakers this returns a plain int, -1.
     */
    public static int static_rtGetCurrentSpeakersEx(){
        Cocos2dxHelper.LogToEngine("Engine Error: RealtimeSpeech->static_rtGetCurrentSpeakersEx not implement!!");
        return -1;
    }

    /**
     * The volume is not stored; static_rtGetCurrentRecordVolume still returns -1.
     */
    public static int  static_rtAdjustRecordVolume(float fVolume){
        Cocos2dxHelper.LogToEngine("Engine Error: RealtimeSpeech->static_rtAdjustRecordVolume not implement!!");
        return -1;
    }

    /**
     * nId, nChannel and fVolume are all ignored.
     */
    public static int  static_rtAdjustPlayVolume(int nId, int nChannel, float fVolume){
        Cocos2dxHelper.LogToEngine("Engine Error: RealtimeSpeech->static_rtAdjustPlayVolume not implement!!");
        return -1;
    }

	public static int static_rtGetCurrentRecordVolume()
	{
		Cocos2dxHelper.LogToEngine("Engine Error: RealtimeSpeech->static_rtGetCurrentRecordVolume not implement!!");
		return -1;
	}

    public static int  static_rtGetAuthState(){
        Cocos2dxHelper.LogToEngine("Engine Error: RealtimeSpeech->static_rtGetAuthState not implement!!");
        return -1;
    }

    /**
     * Void, so the log line is the only effect of a call.
     */
    public static void static_rtOnPhoneInterrupt(int nBitDetail, int nEvent){
        Cocos2dxHelper.LogToEngine("Engine Error: RealtimeSpeech->static_rtOnPhoneInterrupt not implement!!");
    }

    /**
     * url, nIp and nPort are not stored, so static_rtGetAudioServerList still returns an empty
     * string afterwards.
     */
    public static int static_rtSetAudioServerList(String url, int nIp, int nPort){
        Cocos2dxHelper.LogToEngine("Engine Error: RealtimeSpeech->static_rtSetAudioServerList not implement!!");
        return -1;
    }

    /**
     * Returns an empty string rather than null, so callers can use the result without a null
     * check.
     */
    public static String static_rtGetAudioServerList(){
        Cocos2dxHelper.LogToEngine("Engine Error: RealtimeSpeech->static_rtGetAudioServerList not implement!!");
        return "";
    }

    /**
     * nS is not kept; static_rtGetHeartBitState still gives -1.
     */
    public static int  static_rtSetHeartbitOverTime(int nS){
        Cocos2dxHelper.LogToEngine("Engine Error: RealtimeSpeech->static_rtSetHeartbitOverTime not implement!!");
        return -1;
    }

    public static int static_rtGetHeartBitState(){
        Cocos2dxHelper.LogToEngine("Engine Error: RealtimeSpeech->static_rtGetHeartBitState not implement!!");
        return -1;
    }

    public static int  static_rtSetAudioManagerMode(int nMode){
        Cocos2dxHelper.LogToEngine("Engine Error: RealtimeSpeech->static_rtSetAudioManagerMode not implement!!");
        return -1;
    }

    /**
     * Same empty-string result as static_rtGetAudioServerList.
     */
    public static String static_rtGetFileVersion(){
        Cocos2dxHelper.LogToEngine("Engine Error: RealtimeSpeech->static_rtGetFileVersion not implement!!");
        return "";
    }

    /**
     * nS is not kept; static_rtGetAudioPacketState still gives -1.
     */
    public static int static_rtSetAudioPacketTimeout(int nS)
    {
        Cocos2dxHelper.LogToEngine("Engine Error: RealtimeSpeech->static_rtSetAudioPacketTimeout not implement!!");
        return -1;
    }

    public static int static_rtGetAudioPacketState()
    {
        Cocos2dxHelper.LogToEngine("Engine Error: RealtimeSpeech->static_rtGetAudioPacketState not implement!!");
        return -1;
    }

}

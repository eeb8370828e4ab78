package com.zallarix.audio.manager;

/**
 * The same call parameters under the service's second startCall overload.
 */
public class VoiceEngineCallParam2 extends VoiceEngineCallParam {
}

package com.zallarix.audio.manager;

/**
 * The same engine settings under the service's second init overload.
 */
public class VoiceEngineConfig2 extends VoiceEngineConfig {
}

package com.zallarix.audio.manager;

/**
 * Result codes, device states and parameter ids shared by the client, the service and the
 * engine.
 */
public class VoiceTypesDef {

	public enum VOICE_API_RES {
		API_RES_OK(0),
		API_RES_FUN_INVALID(-1),
		API_RES_ENGINE_UNINIT(-2),
		API_RES_ENGINE_INIT_ALREADY(-3);

		private final int value;

		VOICE_API_RES(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	public enum DEVICE_STATUS {
		DEVICE_OK(0),
		DEVICE_PLAY(1),
		DEVICE_CAPTURE(2),
		DEVICE_PLAY_AND_CAPTURE(3),
		DEVICE_NO_PLAYER(4),
		DEVICE_NO_MIC(5),
		DEVICE_UNPERMISSION(6),
		DEVICE_UNKNOWN(-1);

		private final int value;

		DEVICE_STATUS(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

		/**
		 * The status with this value, or DEVICE_UNKNOWN; never null, so it can be switched on.
		 */
		public static DEVICE_STATUS compareValue(int value) {
			for (DEVICE_STATUS status : values()) {
				if (status.value == value) {
					return status;
				}
			}
			return DEVICE_UNKNOWN;
		}
	}

	public enum DEVICE_TYPE {
		DEVICE_BUILTIN_MICROPHONE(0),
		DEVICE_BUILTIN_RECEIVER(1),
		DEVICE_HEADSET(2);

		private final int value;

		DEVICE_TYPE(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	public static final String DEVICE_NAME_MICROPHONE = "Built-In Microphone";
	public static final String DEVICE_NAME_RECEIVER = "Built-In Receiver";
	public static final String DEVICE_NAME_HEADSET = "Headset";

	public static final String SPEAKER_ON = "1";
	public static final String SPEAKER_OFF = "0";

	// Parameter ids of setParameter/getParameter. DEVICE_* and VOICE_VERSION are answered by the
	// client, the others by the engine.
	public static final int DEVICE_PARAM = 1;
	public static final int VOICE_VERSION = 2;
	public static final int DEVICE_STATE = 3;
	public static final int DEVICE_NAME = 4;
	public static final int CODEC_RESET = 5;
	public static final int SWITCH_SPEAKER = 6;
	public static final int PLAY_TIMESTAMP = 7;
	public static final int AUDIO_PKT_STATE = 8;
	public static final int HEARTBEAT_STATE = 9;
	public static final int FILE_VERSION = 10;
}

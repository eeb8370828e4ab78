package com.evtevel.extend;

import java.io.Serializable;

/**
 * One local notification planned by the game. It travels to DYNotificationService inside a
 * Bundle. _notifTime is in seconds since the epoch.
 */
public class DYNotificationMessage implements Serializable {
	private static final long serialVersionUID = 1L;

	public int _tag = 0;
	public String _title = "";
	public String _message = "";
	public long _notifTime = 0;
	public int _repeatType = 0;
	public boolean _bUseSound = false;
	public String _soundPath = "";

	public DYNotificationMessage() {
	}

	public DYNotificationMessage(String title, String message, long notifTime, int repeatType,
			boolean useSound, String soundPath, int tag) {
		_title = title;
		_message = message;
		_notifTime = notifTime;
		_repeatType = repeatType;
		_bUseSound = useSound;
		_soundPath = soundPath;
		_tag = tag;
	}
}

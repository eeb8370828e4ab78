package com.zallarix.speech;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import org.evtevel.lib.Cocos2dxHelper;

/**
 * Gives the speech engines the game activity, which they need to ask for the microphone.
 */
public class SpeechHelper {
    static final int REQUEST_RECORD_AUDIO = 7301;
    static Activity activity = null;

    public static void init(Activity activity) {
        SpeechHelper.activity = activity;
    }

    /**
     * True when the microphone may be used. Otherwise asks the user (the answer goes to the
     * activity) and returns false, so the caller can try again later.
     */
    static boolean checkRecordPermission() {
        if (activity == null) {
            Cocos2dxHelper.LogToEngine("SpeechHelper not initialised");
            return false;
        }
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity,
                new String[] { Manifest.permission.RECORD_AUDIO }, REQUEST_RECORD_AUDIO);
        return false;
    }
}

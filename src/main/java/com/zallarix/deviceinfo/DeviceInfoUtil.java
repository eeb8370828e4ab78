package com.zallarix.deviceinfo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

/**
 * The device's unique id: the Android id, or a random id where that is missing or the known
 * shared value. It is made once on a worker thread, kept in preferences, and announced by the
 * ACTION_INFO_GOT broadcast within the app.
 */
public class DeviceInfoUtil {
    public static final String ACTION_INFO_GOT = "com.zallarix.akdeviceinfo.ACTION_INFO_GOT";
    public static final String EXTRA_SUCCESS = "success";
    public static final String EXTRA_DEVICE_ID = "deviceId";
    private static final String PREFS_NAME = "akdeviceinfo";
    private static final String KEY_DEVICE_ID = "device_id";
    private static final String BROKEN_ANDROID_ID = "9774d56d682e549c";

    /**
     * The stored id, or "" before requestInfo has made one.
     */
    public static String getDeviceId(Context context) {
        return prefs(context).getString(KEY_DEVICE_ID, "");
    }

    public static void requestInfo(Context context) {
        new Thread(new InfoTask(context.getApplicationContext())).start();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    static final class InfoTask implements Runnable {
        final Context context;

        InfoTask(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            String id = getDeviceId(context);
            if (id.length() == 0) {
                String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                if (androidId != null && androidId.length() != 0 && !BROKEN_ANDROID_ID.equals(androidId)) {
                    id = androidId;
                } else {
                    id = UUID.randomUUID().toString().replace("-", "");
                }
                prefs(context).edit().putString(KEY_DEVICE_ID, id).commit();
            }
            Intent intent = new Intent(ACTION_INFO_GOT);
            intent.setPackage(context.getPackageName());
            intent.putExtra(EXTRA_SUCCESS, true);
            intent.putExtra(EXTRA_DEVICE_ID, id);
            context.sendBroadcast(intent);
        }
    }
}

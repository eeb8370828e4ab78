/*
 * Remembers, in private SharedPreferences, which permission groups were already requested, shared
 * across the process through a lazily created singleton.
 */
package com.renletra.misc;

import android.content.Context;
import android.content.SharedPreferences;

public class PermissionStore {

    SharedPreferences preferences;
    private static PermissionStore instance;

    /**
     * Created with double-checked locking; the context passed on the first call is the one used,
     * and later contexts are ignored.
     */
    public static PermissionStore getInstance(Context context) {
        if (instance == null) {
            synchronized (PermissionStore.class) {
                if (instance == null) {
                    instance = new PermissionStore(context);
                }
            }
        }
        return instance;
    }

    private PermissionStore(Context context) {
        this(context, "game_sdk_permission");
    }

    /**
     * Lets other callers keep their flags in a different preferences file.
     */
    public PermissionStore(Context context, String filename) {
        preferences = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
    }

    public boolean isRequested(String permission) {
        // Keys that were never set read as false, meaning not yet requested.
        return preferences.getBoolean(permission, false);
    }


    /**
     * commit writes synchronously, so the flag is saved before the next isRequested call.
     */
    public void setRequested(String permission, boolean requested) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(permission, requested);
        editor.commit();
    }
}

/*
 * Keeps a yes/no flag per permission key in a private SharedPreferences file, so flags survive
 * restarts; getInstance shares one instance bound to a fixed file name.
 */
package zxing.support;

import android.content.Context;
import android.content.SharedPreferences;

public class PermissionStore {
    private static volatile PermissionStore instance;
    public static PermissionStore getInstance(Context context) {
        // Double-checked locking on the volatile field creates the instance once; the context
        // passed on that first call is the one used.
        if (instance == null) {
            synchronized (PermissionStore.class) {
                if (instance == null) {
                    instance = new PermissionStore(context);
                }
            }
        }
        return instance;
    }
    SharedPreferences prefs;
    private PermissionStore(Context context) {
        this(context, "game_sdk_permission");
    }
    public PermissionStore(Context context, String name) {
        // Other names give independent instances backed by separate files.
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
    public boolean isRequested(String permission){
        return prefs.getBoolean(permission, false);
    }
    public void setRequested(String permission, boolean request){
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(permission, request);
        // commit writes synchronously, so the flag is stored before this returns.
        editor.commit();
    }

}

/*
 * Static hub that the host activity drives: setActivity stores the current activity, the lifecycle
 * methods pass each Android callback on to the share, payment and sign-in modules, and initPlugin
 * builds a plugin by reflection from a class name, handing it that activity as its Context. The
 * stored activity is shared state, so setActivity must run before onCreate and before any
 * initPlugin call, otherwise plugins are not built and ShareFacebook.onCreate receives null.
 * runOnMainThread and runOnGameThread let plugins move work between the engine thread and the UI
 * thread.
 */
package com.zallarix.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

import org.evtevel.lib.Cocos2dxActivity;

import com.zallarix.gpsignin.GpSignInHelper;

public class PluginWrapper {

    /**
     * Holds the only Context handed to plugins; it stays null until setActivity runs.
     */
    private static Activity currentActivity = null;

    public static void onCreate(Bundle savedInstanceState) {
        ShareFacebook.onCreate(currentActivity, savedInstanceState);
        ShareWeibo.onCreate(currentActivity, savedInstanceState);
    }

    public static void onNewIntent(Intent intent) {
        ShareWeibo.onNewIntent(intent);
    }

    public static void onPause() {
        ShareFacebook.onPause();
        ShareDYModule.onPause();
    }

    public static void onResume() {
        ShareFacebook.onResume();
        ShareDYModule.onResume();
    }

    public static void onDestroy() {
        IAPGooglePlay.onDestroy();
        ShareDYModule.onDestroy();
    }

    public static void onSaveState(Bundle outState) {

    }


    /**
     * Every result goes to all the listed modules in this order, whatever the requestCode, so a
     * module that must ignore other modules' results has to check the code itself.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        ShareFacebook.onActivityResult(requestCode,resultCode,data);
        IAPGooglePlay.onActivityResult(requestCode, resultCode, data);
        IAPUnionPay.onActivityResult(requestCode, resultCode, data);
        MailShare.onActivityResult(requestCode, resultCode, data);
        ShareSysActivity.onActivityResult(requestCode, resultCode, data);
        MsgShare.onActivityResult(requestCode, resultCode, data);
        ShareQQ.onActivityResult(requestCode, resultCode, data);
        ShareWeibo.onActivityResult(requestCode, resultCode,data);
        ShareDYModule.onActivityResult(requestCode, resultCode,data);
        GpSignInHelper.onActivityResult(requestCode, resultCode, data);
    }


    public static void setActivity(Activity activity) {
        currentActivity = activity;
    }

    public static Context getContext() {
        return currentActivity;
    }

    /**
     * Slashes become dots, so "com/zallarix/plugin/ShareFacebook" and the dotted form both work.
     * Returns null if the class is missing, if no activity is set, or if a constructor taking
     * exactly one Context is missing or throws.
     */
    protected static Object initPlugin(String classFullName) {
        Log.i("PluginWrapper", "class name : ----" + classFullName + "----");
        Class<?> instClass = null;
        try {
            instClass = Class.forName(classFullName.replace('/', '.'));
        } catch (ClassNotFoundException e) {
            Log.e("PluginWrapper", "Class " + classFullName + " not found.");
            e.printStackTrace();
            return null;
        }

        Object ret = null;
        try {
            Context ctx = getContext();
            if (ctx != null) {
                // getDeclaredConstructor matches only a constructor whose single parameter type is
                // exactly Context, so one declared with Activity would not be found; e.g.
                // "com/zallarix/plugin/ShareGoogle" resolves to ShareGoogle(Context), which also
                // records itself as ShareGoogle's static instance.
                Constructor<?> constructor = instClass.getDeclaredConstructor(Context.class);
                ret = constructor.newInstance(ctx);
            } else {
                Log.e("PluginWrapper", "Plugin " + classFullName + " wasn't initialized.");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    protected static int getPluginType(Object plugin) {
        // -1 is returned when plugin is null, when it has no public PluginType field, or when the
        // field holds null or a non-Integer, because each of these throws inside the try.
        int ret = -1;

        try {
            Field field = plugin.getClass().getField("PluginType");
            ret = (Integer) field.get(plugin);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Plugins use this to move SDK calls onto the Android UI thread.
     */
    public static void runOnMainThread(Runnable runnable) {
        Cocos2dxActivity.runOnMainThread(runnable);
    }

    public static void runOnGameThread(Runnable runnable) {
        Cocos2dxActivity.runOnGameThread(runnable);
    }
}

package zxing.support;

import android.util.Log;

/**
 * All output goes under the single tag QRCode as "key : msg". Nothing is written unless enabled is
 * true.
 */
public class Logger {

    /**
     * Off by default. It is checked on every call, so logging can be switched on or off at
     * runtime.
     */
    public static boolean enabled = false;

    /**
     * Send a ERROR log message
     *
     * @param key - 对象或函数底层，比如类名, 方法名等.
     * @param msg - 需要打印的内容.
     */
    public static void error(String key, String msg) {
        // Returns before the concatenation, so disabled logging does not build the string.
        if (!enabled) return;
        Log.e("QRCode", key + " : " + msg);
    }

    /**
     * Send a WARN log message
     *
     * @param key - 对象或函数底层，比如类名, 方法名等.
     * @param msg - 需要打印的内容.
     */
    public static void warn(String key, String msg) {
        if (!enabled) return;
        Log.w("QRCode", key + " : " + msg);
    }

    /**
     * Send a DEBUG log message
     *
     * @param key - 对象或函数底层，比如类名, 方法名等.
     * @param msg - 需要打印的内容.
     */
    public static void debug(String key, String msg) {
        if (!enabled) return;
        Log.d("QRCode", key + " : " + msg);
    }

    /**
     * Send a VERBOSE log message
     *
     * @param key - 对象或函数底层，比如类名, 方法名等.
     * @param msg - 需要打印的内容.
     */
    public static void verbose(String key, String msg) {
        if (!enabled) return;
        Log.v("QRCode", key + " : " + msg);
    }

    /**
     * Send a INFO log message
     *
     * @param key - 对象或函数底层，比如类名, 方法名等.
     * @param msg - 需要打印的内容.
     */
    public static void info(String key, String msg) {
        if (!enabled) return;
        Log.i("QRCode", key + " : " + msg);
    }

    /**
     * Send a WARN log message and log the exception.
     *
     * @param key - 对象或函数底层，比如类名, 方法名等.
     * @param msg - 需要打印的内容.
     * @param tr  - 用来记录异常堆栈的 Throwable 实例.
     */
    public static void warnWithThrowable(String key, String msg, Throwable tr) {
        if (!enabled) return;
        Log.w("QRCode", key + " : " + msg, tr);
    }

}

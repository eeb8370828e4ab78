/*
 * Callbacks reporting completion, or an error with a numeric code and message.
 */
package zxing.core;

public interface StatusListener {
    void onError(int code,String message);
    void onFinish();
}

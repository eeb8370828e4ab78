/*
 * Receives a yes/no verdict on whether a decoded code is valid.
 */
package zxing.core;

public interface ResultCallback {
    void onResult(boolean valid);
}

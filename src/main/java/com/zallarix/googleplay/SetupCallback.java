package com.zallarix.googleplay;

/**
 * Outcome of PayHelper.startSetup. On failure, code is the helper's setup code (-3 the Play Store
 * is not installed, -2 in-app billing v3 is not supported with an ErrorInfo as extra, -1 a
 * RemoteException as extra).
 */
public interface SetupCallback {
    void onSuccess();

    void onFailure(int code, Object extra);
}

/*
 * Stand-in for the Tencent QQ SDK's IUiListener (open SDK 2.9, before onWarning was added).
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}

/*
 * Adapts PushProxy.Callback to the permission helper's callback, so PushProxy continues the same
 * way whether the user grants or denies; shouldShowRationale always answers false.
 */
package com.zallarix.pushservice.sdk;

import zxing.support.PermissionHelper.PermissionCallback;

final class PermissionListenerAdapter implements PermissionCallback {
    final PushProxy.Callback callback;

    PermissionListenerAdapter(PushProxy.Callback cb) {
        callback = cb;
    }

    @Override
    public void onGranted() {
        callback.onComplete();
    }

    @Override
    public void onDenied() {
        callback.onComplete();
    }

    public boolean shouldShowRationale(String[] strArray) {
        return false;
    }
}

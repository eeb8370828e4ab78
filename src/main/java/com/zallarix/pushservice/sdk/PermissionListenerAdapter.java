package com.zallarix.pushservice.sdk;

import zxing.support.PermissionHelper.PermissionCallback;

final class PermissionListenerAdapter implements PermissionCallback {
    final PushProxy.Callback val$callback;

    PermissionListenerAdapter(PushProxy.Callback cb) {
        val$callback = cb;
    }

    @Override
    public void onGranted() {
        val$callback.onComplete();
    }

    @Override
    public void onDenied() {
        val$callback.onComplete();
    }

    public boolean shouldShowRationale(String[] strArray) {
        return false;
    }
}

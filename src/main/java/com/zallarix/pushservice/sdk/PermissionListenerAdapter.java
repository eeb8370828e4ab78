package com.zallarix.pushservice.sdk;

import zallarix.com.permissionmodule.PermissionListener;

final class PermissionListenerAdapter implements PermissionListener {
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

    @Override
    public boolean shouldShowRationale(String[] strArray) {
        return false;
    }
}

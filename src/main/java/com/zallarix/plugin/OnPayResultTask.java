/*
 * Forwards a pay result code and message to IAPWrapper.nativeOnPayResult. The plugin is named by
 * its class name with dots replaced by slashes.
 */
package com.zallarix.plugin;

final class OnPayResultTask implements Runnable {

    final InterfaceIAP plugin;
    final int resultCode;
    final String message;

    OnPayResultTask(InterfaceIAP value, int codeValue, String value2) {
        plugin = value;
        resultCode = codeValue;
        message = value2;
    }

    @Override
    public void run() {
        IAPWrapper.nativeOnPayResult(plugin.getClass().getName().replace('.', '/'), resultCode, message);
    }
}

/*
 * Reports an order-id lookup result to native code through IAPWrapper, with the success flag and
 * the order id. The plugin is named by its class name in slash form.
 */
package com.zallarix.plugin;

final class OnGetOrderIdResultTask implements Runnable {

    final InterfaceIAP plugin;
    final boolean success;
    final String orderId;

    OnGetOrderIdResultTask(InterfaceIAP value, boolean successValue, String value2) {
        plugin = value;
        success = successValue;
        orderId = value2;
    }

    @Override
    public void run() {
        // Dots become slashes. For example, com.zallarix.plugin.IAPWechat becomes
        // com/zallarix/plugin/IAPWechat.
        IAPWrapper.nativeOnGetOrderIdResult(plugin.getClass().getName().replace('.', '/'), success, orderId);
    }
}

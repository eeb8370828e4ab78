/*
 * Stand-in for UnionPay's UPPayAssistEx (UPPay control 3.4). The UnionPay payment plugin is not
 * installed here, so startPay returns PLUGIN_NOT_FOUND and nothing is paid, unless a test
 * installed it with setPluginInstalled(true); then the plugin takes the order and its outcome
 * comes back as an activity result carrying the "pay_result" extra. Each order is recorded in
 * orders as "<tn> <mode>".
 */
package com.unionpay;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class UPPayAssistEx {
    public static final int PLUGIN_VALID = 0;
    public static final int PLUGIN_NOT_FOUND = -1;

    public static final List<String> orders = new ArrayList<String>();

    private static boolean pluginInstalled = false;

    /** For tests: whether the UnionPay payment plugin is installed. */
    public static void setPluginInstalled(boolean installed) {
        pluginInstalled = installed;
    }

    public static int startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
        orders.add(orderInfo + " " + mode);
        return pluginInstalled ? PLUGIN_VALID : PLUGIN_NOT_FOUND;
    }
}

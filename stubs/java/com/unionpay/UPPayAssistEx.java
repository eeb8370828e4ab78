/*
 * Stand-in for UnionPay's UPPayAssistEx (UPPay control 3.4). The UnionPay payment plugin is not
 * installed here, so startPay returns PLUGIN_NOT_FOUND and nothing is paid, unless a test
 * installed it with setPluginInstalled(true); then, as the control does, it starts the plugin's
 * pay activity (com.unionpay.uppay.PayActivity) for request code 10 with the order, and the
 * outcome comes back as that activity's result carrying the "pay_result" extra. Each order is
 * recorded in orders as "<tn> <mode>".
 */
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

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
        if (!pluginInstalled) {
            return PLUGIN_NOT_FOUND;
        }
        Intent pay = new Intent().setClassName(context, "com.unionpay.uppay.PayActivity")
                .putExtra("tn", orderInfo).putExtra("mode", mode);
        ((Activity) context).startActivityForResult(pay, 10);
        return PLUGIN_VALID;
    }
}

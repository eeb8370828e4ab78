package com.huawei.android.pushagent;

/**
 * Stand-in for the old Huawei Push SDK's PushReceiver, of which the code uses only the event type.
 */
public class PushReceiver {

    public enum Event {
        NOTIFICATION_OPENED, NOTIFICATION_CLICK_BTN, PLUGINRSP
    }
}

package com.meizu.cloud.pushsdk.notification;

/**
 * Stand-in for the Meizu push SDK's PushNotificationBuilder: the icons of the notifications that
 * Flyme would show.
 */
public class PushNotificationBuilder {
    private int largeIcon;
    private int statusbarIcon;

    public void setmLargIcon(int largeIcon) {
        this.largeIcon = largeIcon;
    }

    public void setmStatusbarIcon(int statusbarIcon) {
        this.statusbarIcon = statusbarIcon;
    }

    @Override
    public String toString() {
        return "PushNotificationBuilder{largeIcon=" + largeIcon + ", statusbarIcon=" + statusbarIcon + "}";
    }
}

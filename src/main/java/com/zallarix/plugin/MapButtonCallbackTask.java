/*
 * Wraps one native button callback with its button id so the call can be handed to a thread as a
 * Runnable.
 */
package com.zallarix.plugin;

final class MapButtonCallbackTask implements Runnable {
    private final int buttonId;

    MapButtonCallbackTask(int buttonId) {
        this.buttonId = buttonId;
    }

    @Override
    public void run() {
        DYGoogleMap.nativeOnButtonCallback(this.buttonId);
    }
}

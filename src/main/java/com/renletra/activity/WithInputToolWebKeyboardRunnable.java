/*
 * Task posted by the keyboard listener; it restores the toolbar's mode through the listener's
 * activity.
 */
package com.renletra.activity;

class WithInputToolWebKeyboardRunnable implements Runnable {

    final WithInputToolWebKeyboardListener owner;

    WithInputToolWebKeyboardRunnable(WithInputToolWebKeyboardListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.toolBar.restoreMode();
    }

}

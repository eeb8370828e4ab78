/*
 * Removes the input view's button in slot id, if an input view exists.
 */
package com.evtevel.extend;

final class SetInputBoxModeTask implements Runnable {
    final int id;
    SetInputBoxModeTask(int id) {
        this.id = id;
    }

    @Override
    public void run() {
        if (DYInputBox.instance.inputView != null) {
            DYInputBox.instance.inputView.removeButtonBySlot(id);
        }
    }
}

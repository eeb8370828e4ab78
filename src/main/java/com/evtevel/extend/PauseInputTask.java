/*
 * Shows the input view if one exists; otherwise does nothing.
 */
package com.evtevel.extend;

final class PauseInputTask implements Runnable {
    @Override
    public void run() {
        if (DYInputBox.instance.inputView != null) {
            DYInputBox.instance.inputView.show();
        }
    }
}

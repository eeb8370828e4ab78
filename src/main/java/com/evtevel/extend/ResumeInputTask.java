/*
 * Lays out the input view's buttons again, if an input view exists.
 */
package com.evtevel.extend;

final class ResumeInputTask implements Runnable {
    @Override
    public void run() {
        if (DYInputBox.instance.inputView != null) {
            DYInputBox.instance.inputView.layoutButtons();
        }
    }
}

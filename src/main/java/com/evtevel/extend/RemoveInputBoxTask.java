/*
 * Detaches the input layer, stops the input view's timer and clears DYInputBox.instance. Other
 * input tasks read instance without checking it, so they need to run before this one.
 */
package com.evtevel.extend;

final class RemoveInputBoxTask implements Runnable {
    @Override
    public void run() {
        DYInputBox.instance.contentLayer.removeView(DYInputBox.instance.inputLayer);
        DYInputBox.instance.contentLayer.requestLayout();
        if (DYInputBox.instance.inputView != null) {
            DYInputBox.instance.inputView.cancelTimer();
            DYInputBox.instance.inputView = null;
        }
        DYInputBox.instance = null;
    }
}

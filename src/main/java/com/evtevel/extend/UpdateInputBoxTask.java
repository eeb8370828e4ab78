/*
 * Passes id, x and y to the input view's setBackgroundColor; does nothing if there is no input
 * view.
 */
package com.evtevel.extend;

final class UpdateInputBoxTask implements Runnable {
    final int id;
    final int x;
    final int y;
    
    UpdateInputBoxTask(int id, int x, int y) {
        this.id = id;
        this.x = x;
        this.y = y;
    }

    @Override
    public void run() {
        if (DYInputBox.instance.inputView != null) {
            DYInputBox.instance.inputView.setBackgroundColor(id, x, y);
        }
    }
}

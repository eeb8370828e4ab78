/*
 * Forwards its two strings, unchanged and in order, to GameBoard.sendParamsToJs when run.
 */
package org.evtevel.lib;

import com.evtevel.extend.GameBoard;

final class DualStringTask implements Runnable {
    final String first;
    final String second;

    DualStringTask(String first, String second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        GameBoard.sendParamsToJs(this.first, this.second);
    }
}

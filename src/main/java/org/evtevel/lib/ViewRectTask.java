/*
 * Opens a named GameBoard view on the shared activity at the given rectangle with the given
 * visibility.
 */
package org.evtevel.lib;

import com.evtevel.extend.GameBoard;

final class ViewRectTask implements Runnable {
    final String name;
    final boolean visible;
    final float left;
    final float top;
    final float width;
    final float height;

    ViewRectTask(String name, boolean visible, float left, float top, float width, float height) {
        this.name = name;
        this.visible = visible;
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        // The float rectangle is truncated to int, so 10.8 becomes 10 and negative values round
        // toward zero.
        GameBoard.openBoard(Cocos2dxHelper.activity, this.name, this.visible, (int) this.left, (int) this.top, (int) this.width, (int) this.height);
    }
}

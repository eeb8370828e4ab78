/*
 * Listener receiving eight integer values through its one method whenever bounds change.
 */
package com.zallarix.inputbox;

public interface BoundsCallback {

    public void onBoundsChanged(int x, int y, int width, int height, int sw, int sh, int seqElemX, int elemCount);

}

/*
 * Listener given eight integer coordinates through its one method when a layout changes.
 */
package com.zallarix.inputbox;

public interface LayoutCallback {

    public void onLayoutChanged(int l1, int t1, int r1, int b1, int l2, int t2, int r2, int b2);

}

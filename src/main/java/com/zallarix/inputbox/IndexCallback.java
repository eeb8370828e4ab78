/*
 * Listener told, through its single method, which integer index was selected.
 */
package com.zallarix.inputbox;

public interface IndexCallback {

    public void onIndexSelected(int index);

}

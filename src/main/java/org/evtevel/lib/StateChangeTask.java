/*
 * Reports a state change to native code with the fixed value 2 when run.
 */
package org.evtevel.lib;

class StateChangeTask implements Runnable {
    final ConnectivityReceiver owner;

    StateChangeTask(ConnectivityReceiver receiver) {
        this.owner = receiver;
    }

    @Override
    public void run() {
        Cocos2dxHelper.nativeOnSpecificStateChanged(2);
    }
}

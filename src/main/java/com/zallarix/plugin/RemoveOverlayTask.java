/*
 * Detaches the top layout from the dialog layout, drops its reference and empties dialogButtonMap,
 * whose buttons were inside it. AddButtonLayoutTask does nothing after this until a new top layout
 * is set.
 */
package com.zallarix.plugin;

final class RemoveOverlayTask implements Runnable {
    public void run() {
        if(DYGoogleMap.instance.containerLayout != null && DYGoogleMap.instance.dialogLayout != null && DYGoogleMap.instance.topLayout != null) {
            DYGoogleMap.instance.dialogLayout.removeView(DYGoogleMap.instance.topLayout);
            DYGoogleMap.instance.topLayout = null;
            if(DYGoogleMap.instance.dialogButtonMap != null) {
                DYGoogleMap.instance.dialogButtonMap.clear();
            }

            DYGoogleMap.instance.containerLayout.requestLayout();
        }

    }
}

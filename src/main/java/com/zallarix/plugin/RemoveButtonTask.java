/*
 * Removes the button stored under one slot from the layout that holds it: buttonMap entries live
 * in dialogLayout and dialogButtonMap entries live in topLayout. Both maps are checked, so a slot
 * used in both loses both buttons, and an unknown slot only triggers a relayout. The container and
 * dialog layout must already exist.
 */
package com.zallarix.plugin;

import android.widget.ImageButton;

final class RemoveButtonTask implements Runnable {
    final int slot;

    RemoveButtonTask(int slot) {
        this.slot = slot;
    }

    public void run() {
        if(DYGoogleMap.instance.containerLayout != null && DYGoogleMap.instance.dialogLayout != null) {
            if(DYGoogleMap.instance.buttonMap != null && DYGoogleMap.instance.buttonMap.containsKey(this.slot)) {
                ImageButton b = (ImageButton)DYGoogleMap.instance.buttonMap.get(this.slot);
                DYGoogleMap.instance.dialogLayout.removeView(b);
                DYGoogleMap.instance.buttonMap.remove(this.slot);
            }

            if(DYGoogleMap.instance.dialogButtonMap != null && DYGoogleMap.instance.dialogButtonMap.containsKey(this.slot)) {
                ImageButton b = (ImageButton)DYGoogleMap.instance.dialogButtonMap.get(this.slot);
                DYGoogleMap.instance.topLayout.removeView(b);
                DYGoogleMap.instance.dialogButtonMap.remove(this.slot);
            }

            DYGoogleMap.instance.containerLayout.requestLayout();
        }

    }
}

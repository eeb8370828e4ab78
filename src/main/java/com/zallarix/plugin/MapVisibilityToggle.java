/*
 * Shows or hides the overlay and dialog layers together, then asks the container to lay out again.
 */
package com.zallarix.plugin;

import android.view.View;

final class MapVisibilityToggle implements Runnable {
    private final boolean visible;

    MapVisibilityToggle(boolean visible) {
        this.visible = visible;
    }

    @Override
    public void run() {
        if (this.visible) {
            // Only an INVISIBLE layer is shown and only a VISIBLE one hidden, so a GONE one stays gone.
            if (DYGoogleMap.instance.overlayLayout != null && DYGoogleMap.instance.overlayLayout.getVisibility() == View.INVISIBLE) {
                DYGoogleMap.instance.overlayLayout.setVisibility(View.VISIBLE);
            }
            // Each layer is checked on its own, so a missing one does not stop the other from
            // changing.
            if (DYGoogleMap.instance.dialogLayout != null && DYGoogleMap.instance.dialogLayout.getVisibility() == View.INVISIBLE) {
                DYGoogleMap.instance.dialogLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // Hiding uses INVISIBLE, not GONE, so the layers keep their place in the layout and
            // the show branch can restore them.
            if (DYGoogleMap.instance.dialogLayout != null && DYGoogleMap.instance.dialogLayout.getVisibility() == View.VISIBLE) {
                DYGoogleMap.instance.dialogLayout.setVisibility(View.INVISIBLE);
            }
            if (DYGoogleMap.instance.overlayLayout != null && DYGoogleMap.instance.overlayLayout.getVisibility() == View.VISIBLE) {
                DYGoogleMap.instance.overlayLayout.setVisibility(View.INVISIBLE);
            }
        }
        // containerLayout is used without a check, so it must exist whenever this runs.
        DYGoogleMap.instance.containerLayout.requestLayout();
    }
}

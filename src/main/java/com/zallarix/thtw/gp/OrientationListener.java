/*
 * Forwards each orientation reading, in degrees or ORIENTATION_UNKNOWN, to
 * GameActivity.handleOrientationChange; GameActivity passes itself as both the activity and the
 * context.
 */
package com.zallarix.thtw.gp;

import android.content.Context;
import android.view.OrientationEventListener;

class OrientationListener extends OrientationEventListener {
    OrientationListener(GameActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }
    
    @Override
    public void onOrientationChanged(int orientation) {
        activity.handleOrientationChange(orientation);
    }
    
    final GameActivity activity;
}

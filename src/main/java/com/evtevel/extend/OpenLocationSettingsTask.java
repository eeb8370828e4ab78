/*
 * Opens the system location settings screen from the given activity with request code 0, so any
 * result returns to that activity.
 */
package com.evtevel.extend;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

final class OpenLocationSettingsTask implements Runnable {
    final Activity activity;
    
    OpenLocationSettingsTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent settingsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        activity.startActivityForResult(settingsIntent, 0);
    }
}

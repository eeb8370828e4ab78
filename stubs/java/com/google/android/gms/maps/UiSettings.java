/*
 * Stand-in for Google Maps' UiSettings (play-services-maps); it keeps what it was set to.
 */
package com.google.android.gms.maps;

public final class UiSettings {
    public boolean myLocationButtonEnabled = true;

    UiSettings() {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }
}

// Stand-in for Google Play services LocationSettingsStates (not available here): which of the
// device's location providers were on at the settings check.
package com.google.android.gms.location;

import android.content.Intent;

public class LocationSettingsStates {
    final boolean gpsUsable;
    final boolean networkUsable;

    LocationSettingsStates(boolean gpsUsable, boolean networkUsable) {
        this.gpsUsable = gpsUsable;
        this.networkUsable = networkUsable;
    }

    /**
     * The settings screen opened by Status.startResolutionForResult returns no states, so this
     * gives null, for a null intent too.
     */
    public static LocationSettingsStates fromIntent(Intent intent) {
        return null;
    }
}

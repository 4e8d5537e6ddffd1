// Stand-in for Google Play services LocationSettingsStates (not available here): the states that
// the settings check hands on; the app reads none of them.
package com.google.android.gms.location;

import android.content.Intent;

public class LocationSettingsStates {

    /**
     * The settings screen opened by Status.startResolutionForResult returns no states, so this
     * gives null, for a null intent too.
     */
    public static LocationSettingsStates fromIntent(Intent intent) {
        return null;
    }
}

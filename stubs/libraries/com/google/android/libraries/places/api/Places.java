// Stand-in for the Google Places SDK (not available here): place search runs on the device's
// Geocoder (com.alredex.PlaceSearch.PlacesAutoCompleteAdapter), so there is nothing to set up.
package com.google.android.libraries.places.api;

import android.content.Context;

public final class Places {
    private Places() {
    }

    public static void initialize(Context context, String apiKey) {
    }
}

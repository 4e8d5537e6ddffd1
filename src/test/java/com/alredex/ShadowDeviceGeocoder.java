/*
 * Robolectric shadow of android.location.Geocoder that answers from two static lists the tests
 * fill. Reverse lookups return the first maxResults entries of fromLocation. Name lookups keep the
 * fromLocationName entries whose first address line plus feature name contains the query, ignoring
 * case.
 */
package com.alredex;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/** The device's Geocoder backend under Robolectric: answers every Geocoder the app creates. */
@Implements(Geocoder.class)
public class ShadowDeviceGeocoder {
    /**
     * Static, so every Geocoder the app creates sees the same answers, and they stay until a test
     * replaces them.
     */
    public static List<Address> fromLocation = new ArrayList<>();
    public static List<Address> fromLocationName = new ArrayList<>();

    @Implementation
    protected static boolean isPresent() {
        // Reports a backend, so app code that checks isPresent goes on to call the lookups.
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        // Returns a copy of the leading entries. For example, maxResults 1 with three entries
        // yields only the first.
        return new ArrayList<>(fromLocation.subList(0, Math.min(maxResults, fromLocation.size())));
    }

    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) {
        List<Address> found = new ArrayList<>();
        for (Address a : fromLocationName) {
            String line = a.getAddressLine(0) + " " + a.getFeatureName();
            // Matching is a case-insensitive substring test, and the maxResults cap stops further
            // additions once reached.
            if (found.size() < maxResults && line.toLowerCase().contains(locationName.toLowerCase())) found.add(a);
        }
        return found;
    }
}

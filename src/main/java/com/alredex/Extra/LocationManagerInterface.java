/*
 * Callback contract delivering a fetched location with a place location, locality and full
 * address.
 */
package com.alredex.Extra;

import android.location.Location;

public interface LocationManagerInterface {
    String TAG = LocationManagerInterface.class.getSimpleName();


    void locationFetched(Location location, Location placeLocation, String locality, String fullAddress);
}

package com.alredex.Get_Location;

import android.location.Location;

public interface LocationUpdateListener {

    /*
     *
     * RECEIVES LOCATION UPDATES AND THE RESOLVED ADDRESS
     * */
    void updateLocation(Location location);
    /**
     * The resolved address arrives paired with the Location it was derived from.
     */
    void updateLocationName(String mapAddress , Location location);
    void canReceiveLocationUpdates();
    void cannotReceiveLocationUpdates();
}

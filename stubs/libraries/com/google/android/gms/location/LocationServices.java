// Stand-in for Google Play services LocationServices (not available here): its settings check and
// fused location run on the device's LocationManager.
package com.google.android.gms.location;

public final class LocationServices {
    /** Only named in GoogleApiClient.Builder.addApi. */
    public static final Object API = new Object();
    public static final SettingsApi SettingsApi = new SettingsApi();
    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

    private LocationServices() {
    }
}

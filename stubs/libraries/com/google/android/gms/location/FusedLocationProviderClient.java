// Stand-in for Google Play services FusedLocationProviderClient (not available here). Basket and
// OuterCart only declare a field of this type and never use it.
package com.google.android.gms.location;

public class FusedLocationProviderClient {
    private FusedLocationProviderClient() {
    }
}

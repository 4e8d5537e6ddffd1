// Stand-in for Google Play services LocationCallback (not available here). Basket and OuterCart
// only declare a field of this type and never use it.
package com.google.android.gms.location;

public abstract class LocationCallback {
}

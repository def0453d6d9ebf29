/*
 * Stand-in for the maps library's LatLng, which the Places stand-in's Place returns (see
 * com.google.android.libraries.places.compat.Place): a latitude and longitude in degrees.
 */
package com.google.android.gms.maps.model;

public final class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}

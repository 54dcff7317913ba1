/* Stand-in for Google Play services (absent here): written from the app's calls only. */
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

/** A picked place: its name, address and position. */
public class Place {
    private final CharSequence name;
    private final CharSequence address;
    private final LatLng latLng;

    public Place(CharSequence name, CharSequence address, LatLng latLng) {
        this.name = name;
        this.address = address;
        this.latLng = latLng;
    }

    public CharSequence getName() {
        return name;
    }

    public CharSequence getAddress() {
        return address;
    }

    public LatLng getLatLng() {
        return latLng;
    }
}

/* Stand-in for Google Play services (absent here): written from the app's calls only. */
package com.google.android.gms.location.places.ui;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

/** Reads the picked place from the picker's result extras name, address, latitude, longitude. */
public class PlacePicker {
    public static Place getPlace(Intent data, Context context) {
        return new Place(data.getStringExtra("name"), data.getStringExtra("address"),
                new LatLng(data.getDoubleExtra("latitude", 0), data.getDoubleExtra("longitude", 0)));
    }
}

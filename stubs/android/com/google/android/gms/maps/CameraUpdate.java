/* Stand-in for the Google Maps renderer (absent here): written from the app's calls only. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLngBounds;

/** Where the camera should go: the bounds to frame with their padding. */
public final class CameraUpdate {
    public final LatLngBounds bounds;
    public final int padding;

    CameraUpdate(LatLngBounds bounds, int padding) {
        this.bounds = bounds;
        this.padding = padding;
    }
}

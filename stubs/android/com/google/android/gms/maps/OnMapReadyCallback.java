/* Stand-in for the Google Maps renderer (absent here): written from the app's calls only. */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}

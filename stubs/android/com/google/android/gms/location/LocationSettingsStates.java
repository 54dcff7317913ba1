/* Stand-in for Google Play services (absent here): written from the app's calls only. */
package com.google.android.gms.location;

public class LocationSettingsStates {
    private final boolean gpsUsable;

    public LocationSettingsStates(boolean gpsUsable) {
        this.gpsUsable = gpsUsable;
    }

    public boolean isGpsUsable() {
        return gpsUsable;
    }
}

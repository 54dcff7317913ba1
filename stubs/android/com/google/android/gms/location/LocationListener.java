/* Stand-in for Google Play services (absent here): written from the app's calls only. */
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}

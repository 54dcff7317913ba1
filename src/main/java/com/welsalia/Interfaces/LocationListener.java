/*
 * Callback that hands a new android.location.Location to OnLocationChange.
 */
package com.welsalia.Interfaces;

import android.location.Location;

public interface LocationListener {

    void OnLocationChange(Location location);
}

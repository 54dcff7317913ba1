/* Stand-in for Google Play services (absent here): written from the app's calls only. */
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

/** Builds the Intent that the Play services place search answers; its result holds the place. */
public class PlaceAutocomplete {
    public static final int MODE_FULLSCREEN = 1;
    public static final String ACTION = "com.google.android.gms.location.places.ui.AUTOCOMPLETE";

    public static class IntentBuilder {
        private final Intent intent = new Intent(ACTION);

        public IntentBuilder(int mode) {
            intent.putExtra("mode", mode);
        }

        public IntentBuilder zzku(String query) {
            intent.putExtra("initial_query", query);
            return this;
        }

        public Intent build(Activity activity) throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            // Never throws and returns the same Intent; the real build checks Play services first.
            return intent;
        }
    }
}

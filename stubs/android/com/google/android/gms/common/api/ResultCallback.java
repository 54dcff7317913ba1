/* Stand-in for Google Play services (absent here): written from the app's calls only. */
package com.google.android.gms.common.api;

public interface ResultCallback<R> {
    void onResult(R result);
}

/* Stand-in for Google Play services (absent here): written from the app's calls only. */
package com.google.android.gms.common.api;

/** Names one of the services a GoogleApiClient asks for. */
public final class Api {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

/*
 * Hands out one Retrofit instance with Gson conversion, rebuilt only when the chosen base address
 * changes. Each getClient call rereads base_url, so a change takes effect on the next call, while
 * an unchanged address reuses the cached instance.
 */
package com.welsalia.Utils;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit for the app's API. The setting base_url (a system property) names the server;
 * without it the app's own address is used. The setting geocode_url names the reverse-geocoding
 * service in the same way.
 */
public class ApiClient {

    private static Retrofit retrofit;
    private static String baseUrl;

    public static Retrofit getClient() {
        String url = System.getProperty("base_url", "");
        if (url.isEmpty()) {
            url = ConstantsUtils.BASE_URL;
        }
        if (retrofit == null || !url.equals(baseUrl)) {
            baseUrl = url;
            // Retrofit rejects a base address that does not end in a slash.
            retrofit = new Retrofit.Builder().baseUrl(url).addConverterFactory(GsonConverterFactory.create()).build();
        }
        return retrofit;
    }

    /** Read at each call; without the setting, Google's geocoding web service. */
    public static String geocodeUrl() {
        return System.getProperty("geocode_url", "http://maps.googleapis.com/maps/api/geocode/json?");
    }
}

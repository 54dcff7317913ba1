/*
 * An immutable country entry: the constructor sets its three values once and they are only read
 * after that, so a list of them can be shared between screens.
 */
package com.welsalia.Wrapper;

/**
 * One country of DiallingCodes.json: its name, dial code ("+1") and ISO code ("US").
 */
public class CountryWrapper {

    private String country_name;
    private String dial_code;
    private String country_code;

    public CountryWrapper(String country_name, String dial_code, String country_code) {
        this.country_name = country_name;
        this.dial_code = dial_code;
        this.country_code = country_code;
    }

    public String getCountry_name() {
        return country_name;
    }

    public String getDial_code() {
        return dial_code;
    }

    public String getCountry_code() {
        return country_code;
    }
}

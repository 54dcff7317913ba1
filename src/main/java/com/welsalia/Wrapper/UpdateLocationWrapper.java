/*
 * Not a ReplyWrapper: status is an int, so an absent key reads as 0, neither of the values listed
 * above.
 */
package com.welsalia.Wrapper;

/**
 * Gson bean of the server's reply; field names are the JSON keys. status 1: an accepted invite, 2: none.
 */
public class UpdateLocationWrapper {

    private int status;
    private String message = "";

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}

/*
 * Reads a reply with only status and message and no data; status is false when its key is absent.
 */
package com.welsalia.Wrapper;

/**
 * Gson bean of the server's reply; field names are the JSON keys.
 */
public class User_Exists_Wrapper {

    private boolean status;
    private String message = "";

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}

package com.welsalia.Wrapper;

/**
 * Gson bean of the server's reply; field names are the JSON keys.
 */
public class UserDetailInfoWrapper {

    private boolean status;
    private String message = "";
    private UserDetailWrapper.DataBean data;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public UserDetailWrapper.DataBean getData() {
        return data;
    }
}

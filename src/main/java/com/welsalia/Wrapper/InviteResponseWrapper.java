package com.welsalia.Wrapper;

/**
 * Gson bean of the server's reply; field names are the JSON keys.
 */
public class InviteResponseWrapper {

    private boolean status;
    private String message = "";
    private DataBean data;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String id = "";
        private String is_inapp = "";

        public String getId() {
            return id;
        }

        public String getIs_inapp() {
            return is_inapp;
        }
    }
}

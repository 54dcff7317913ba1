package com.welsalia.Wrapper;

/**
 * Gson bean of the server's reply; field names are the JSON keys.
 */
public class InviteActionWrapper {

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

        private String status = "";

        public String getStatus() {
            return status;
        }
    }
}

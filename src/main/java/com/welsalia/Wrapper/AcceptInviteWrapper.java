package com.welsalia.Wrapper;

/**
 * Gson bean of the server's reply; field names are the JSON keys.
 */
public class AcceptInviteWrapper {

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
        private String reasion = "";

        public String getStatus() {
            return status;
        }

        public String getReasion() {
            return reasion;
        }
    }
}

/*
 * Reads a reply whose data object holds two strings, status and reasion, each left empty when its
 * key is absent.
 */
package com.welsalia.Wrapper;

/**
 * Gson bean of the server's reply; field names are the JSON keys.
 */
public class AcceptInviteWrapper extends ReplyWrapper<AcceptInviteWrapper.DataBean> {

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

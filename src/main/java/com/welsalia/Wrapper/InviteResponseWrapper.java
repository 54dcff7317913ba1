/*
 * Reads a reply whose data object holds id and is_inapp, both strings, each empty when its key is
 * absent.
 */
package com.welsalia.Wrapper;

/**
 * Gson bean of the server's reply; field names are the JSON keys.
 */
public class InviteResponseWrapper extends ReplyWrapper<InviteResponseWrapper.DataBean> {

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

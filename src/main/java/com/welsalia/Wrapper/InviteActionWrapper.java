/*
 * Reads a reply whose data object holds only a status string, empty when the key is absent.
 */
package com.welsalia.Wrapper;

/**
 * Gson bean of the server's reply; field names are the JSON keys.
 */
public class InviteActionWrapper extends ReplyWrapper<InviteActionWrapper.DataBean> {

    public static class DataBean {

        private String status = "";

        public String getStatus() {
            return status;
        }
    }
}

/*
 * Reads a reply whose data object holds one id string, empty when the key is absent.
 */
package com.welsalia.Wrapper;

/**
 * Gson bean of the server's reply; field names are the JSON keys.
 */
public class UploadMediaWrapper extends ReplyWrapper<UploadMediaWrapper.DataBean> {

    public static class DataBean {

        private String id = "";

        public String getId() {
            return id;
        }
    }
}

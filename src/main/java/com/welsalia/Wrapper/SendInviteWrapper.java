/*
 * Reads a reply whose data is an array of invite rows. The row type is also the base that received
 * and full-info invites extend, so its fields appear in those replies too.
 */
package com.welsalia.Wrapper;

import java.util.List;

/**
 * Gson bean of the server's reply; field names are the JSON keys.
 */
public class SendInviteWrapper extends ReplyWrapper<List<SendInviteWrapper.DataBean>> {

    public static class DataBean {

        private String id = "";
        private String invite_datetime = "";
        private String address = "";
        private String status = "";
        private String message = "";
        private UserDetailWrapper.DataBean userdata;

        public String getId() {
            return id;
        }

        public String getInvite_datetime() {
            return invite_datetime;
        }

        public String getAddress() {
            return address;
        }

        public String getStatus() {
            return status;
        }

        public String getMessage() {
            return message;
        }

        public UserDetailWrapper.DataBean getUserdata() {
            return userdata;
        }

        /**
         * The one setter: a caller can replace the received time in place, while every other value
         * stays as read.
         */
        public void setInvite_datetime(String invite_datetime) {
            this.invite_datetime = invite_datetime;
        }
    }
}

/*
 * Reads a reply whose data object holds a latitude, a longitude and an invite status. All three
 * are kept as strings and left empty when a key is absent, so a caller parses the coordinates
 * itself.
 */
package com.welsalia.Wrapper;

/**
 * Gson bean of the server's reply; field names are the JSON keys.
 */
public class FriendLocationInfo extends ReplyWrapper<FriendLocationInfo.DataBean> {

    public static class DataBean {

        private String latitude = "";
        private String longitude = "";
        private String invite_status = "";

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getInvite_status() {
            return invite_status;
        }
    }
}

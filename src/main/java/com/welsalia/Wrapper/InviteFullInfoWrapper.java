/*
 * Reads one invite's full reply. Gson fills the inherited list-row fields and the ones added here
 * from the same data object, including the receiver as a nested user object and a list of media
 * entries.
 */
package com.welsalia.Wrapper;

import java.util.List;

/**
 * Gson bean of the server's reply; field names are the JSON keys. The invite holds a list row's
 * keys and more; userdata is the sender, recevieduser the receiver.
 */
public class InviteFullInfoWrapper extends ReplyWrapper<InviteFullInfoWrapper.DataBean> {

    public static class DataBean extends SendInviteWrapper.DataBean {

        private String country = "";
        private String country_code = "";
        private String latitude = "";
        private String longitude = "";
        private String reasion = "";
        private String ismin_time = "";
        /**
         * Null, not empty, when the reply lacks the key; each entry holds an image URL, a video
         * URL or both, as strings.
         */
        private List<MediaArrBean> media_arr;
        /**
         * Null when the reply lacks the key, unlike the string fields, which default to empty.
         */
        private UserDetailWrapper.DataBean recevieduser;

        public String getCountry() {
            return country;
        }

        public String getCountry_code() {
            return country_code;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getReasion() {
            return reasion;
        }

        public String getIsmin_time() {
            return ismin_time;
        }

        public List<MediaArrBean> getMedia_arr() {
            return media_arr;
        }

        public UserDetailWrapper.DataBean getRecevieduser() {
            return recevieduser;
        }

        public static class MediaArrBean {

            private String image_url = "";
            private String video_url = "";

            public String getImage_url() {
                return image_url;
            }

            public String getVideo_url() {
                return video_url;
            }
        }
    }
}

/*
 * Reads a reply whose data object is one user's profile, with all seven values as strings that
 * stay empty when a key is absent. Its DataBean also serves as the nested user inside invite
 * replies, so those objects carry the same keys.
 */
package com.welsalia.Wrapper;

/**
 * Gson bean of the server's reply; field names are the JSON keys.
 */
public class UserDetailWrapper extends ReplyWrapper<UserDetailWrapper.DataBean> {

    public static class DataBean {

        private String user_id = "";
        private String first_name = "";
        private String last_name = "";
        private String country = "";
        private String country_code = "";
        private String phone_number = "";
        private String profile_img = "";

        public String getUser_id() {
            return user_id;
        }

        public String getFirst_name() {
            return first_name;
        }

        public String getLast_name() {
            return last_name;
        }

        public String getCountry() {
            return country;
        }

        public String getCountry_code() {
            return country_code;
        }

        public String getPhone_number() {
            return phone_number;
        }

        public String getProfile_img() {
            return profile_img;
        }
    }
}

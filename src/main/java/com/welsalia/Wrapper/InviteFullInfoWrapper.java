package com.welsalia.Wrapper;

import java.util.List;

/**
 * Gson bean of the server's reply; field names are the JSON keys.
 */
public class InviteFullInfoWrapper {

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

        private String id = "";
        private String invite_datetime = "";
        private String address = "";
        private String country = "";
        private String country_code = "";
        private String status = "";
        private String message = "";
        private String latitude = "";
        private String longitude = "";
        private String reasion = "";
        private String ismin_time = "";
        private List<MediaArrBean> media_arr;
        private UserDetailWrapper.DataBean userdata;
        private UserDetailWrapper.DataBean recevieduser;

        public String getId() {
            return id;
        }

        public String getInvite_datetime() {
            return invite_datetime;
        }

        public String getAddress() {
            return address;
        }

        public String getCountry() {
            return country;
        }

        public String getCountry_code() {
            return country_code;
        }

        public String getStatus() {
            return status;
        }

        public String getMessage() {
            return message;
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

        public UserDetailWrapper.DataBean getUserdata() {
            return userdata;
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

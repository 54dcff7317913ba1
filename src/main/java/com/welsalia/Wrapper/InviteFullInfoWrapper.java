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
        private UserdataBean userdata;
        private RecevieduserBean recevieduser;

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

        public UserdataBean getUserdata() {
            return userdata;
        }

        public RecevieduserBean getRecevieduser() {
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

        public static class UserdataBean {

            private String first_name = "";
            private String last_name = "";
            private String country = "";
            private String country_code = "";
            private String phone_number = "";
            private String profile_img = "";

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

        public static class RecevieduserBean {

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
}

/*
 * Holds app-wide constants: the server base URL, the SharedPreferences file name and keys, request
 * and fragment codes, and one static ConnectionDetector slot.
 */
package com.welsalia.Utils;

public class ConstantsUtils {
    /**
     * A mutable static with no initializer, so it stays null until some code assigns it.
     */
    public static ConnectionDetector cd;

     public static final String GOOGLE_CONSOLE_ID = "YOUR_GOOGLE_CONSOLE_ID";
     /**
      * Ends in a slash, so endpoint paths resolve beneath the api segment.
      */
     public static final String BASE_URL = "http://203.0.113.10/favorable/index.php/api/";
     public static final String SHARED_PREFRENCES_NAME="Favorable_Connections";

     public static final int PLACE_PICKER_REQUEST = 1;
     /**
      * LocationUpdateService saves either the already_accepted or the not_accepted string under
      * this key, depending on the server's status.
      */
     public static final String IS_ACCEPTED = "is_accepted";
     public static final String IS_INAPP = "is_inapp";
     public static final String DEVICE_ID = "device_id";
     public static final String USER_ID = "user_id";
     public static final String FIRST_NAME = "first_name";
     public static final String INVITE_ID = "invite_id";
     public static final String LAST_NAME = "last_name";
     public static final String NAME = "name";
     public static final String COUNTRY_CODE = "country_code";
     public static final String PHONE = "phone";
     public static final String ADDRESS = "address";
     public static final String USER_PHONE_NUMBER = "user_phone_number";
     /**
      * USER_ADDRESS and ADDRESS share the string "address", so they read and write the same stored
      * entry.
      */
     public static final String USER_ADDRESS = "address";
     public static final String LATITUDE = "latitude";
     public static final String LONGITUDE = "longitude";
     public static final String CURRENT_LATITUDE = "current_latitude";
     public static final String CURRENT_LONGITUDE = "current_longitude";
     public static final String COUNTRY = "country";


     public static final String FRIEND_USER_ID = "friend_user_id";

     public static final String DATE_TIME = "date_time";
     public static final String MEDIA_ARRAY = "media_array";
     public static final String MESSAGE = "message";
     public static final String STATUS = "status";
     public static final String REASON = "reason";
     public static final String IMAGE = "image";
     public static final String PROFILE_IMAGE = "profile_image";
     public static final String INVITE = "invite";

    /**
     * These two codes, 1001 and 1000, are distinct only so that callers can tell the two fragments
     * apart.
     */
    public static final int TIMER_FRAGMENT = 1001;
    public static final int USER_DETAIL_FRAGMENT = 1000;

     public static final String LATLNG = "latlng";
     public static final String SENSOR = "sensor";


}

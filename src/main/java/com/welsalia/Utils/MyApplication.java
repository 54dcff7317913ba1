/*
 * Sets up process-wide state when the app starts: the static instance, the connection detector in
 * ConstantsUtils and the image loader's configuration. Its static helpers serve the screens: one
 * progress dialog at a time, snackbars only on attached views, JSON values read as strings, and
 * conversions between the server's GMT timestamps and the local display pattern. getInstance
 * returns null until onCreate has run, and SharePref, used by getUserId_2, depends on it.
 */
package com.welsalia.Utils;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * The application: keeps the instance, the connection detector and the image loader, and holds
 * the helpers the screens share (snackbar, progress dialog, JSON values, dates).
 */
public class MyApplication extends Application {

    private static MyApplication instance;
    /**
     * Static, so DialogStop can dismiss a dialog begun from any screen; at most one is held.
     */
    private static ProgressDialog progressDialog;
    private DisplayImageOptions loaderOption;

    private static final String SERVER_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final String SHOW_FORMAT = "dd-MMM-yyyy hh:mm a";

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so the helpers below and SharePref can reach the application at once.
        instance = this;
        ConstantsUtils.cd = new ConnectionDetector(this);
        loaderOption = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
        // The image loader is a process-wide singleton; the check leaves an existing configuration
        // in place instead of initialising it again.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this).defaultDisplayImageOptions(loaderOption).build());
        }
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public DisplayImageOptions getLoaderOption() {
        return loaderOption;
    }

    public boolean hasGPSDevice(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // True when the location service lists a GPS provider or the package manager reports GPS
        // hardware; with no location service the answer is false.
        return locationManager != null && (locationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER)
                || context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS));
    }

    public static void showSnackbar(Context context, View view, String message) {
        // A reply may come after its screen has left the window: there is nothing to show it in.
        if (view != null && view.getParent() != null) {
            Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
        }
    }

    public static void DialogStart(Context context) {
        // Any earlier dialog is dismissed first, so a second start never leaves one on screen with
        // nothing holding it.
        DialogStop();
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void DialogStop() {
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (RuntimeException ignored) {
                // the dialog's window went away with its activity
            }
            progressDialog = null;
        }
    }

    /** The value under key, or "" when it is absent or null. */
    public static String getkeyValue_Str(JSONObject object, String key) {
        // The null check matters because optString would turn a JSON null into the text null.
        if (object == null || !object.has(key) || object.isNull(key)) {
            return "";
        }
        return object.optString(key, "");
    }

    /**
     * Empty when no user id has been saved.
     */
    public static String getUserId_2() {
        return SharePref.getSharePrefStringValue(ConstantsUtils.USER_ID, "");
    }

    public static void hideSoftKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** Local "yyyy-MM-dd HH:mm:ss" to the same pattern in GMT. */
    public static String DateTimeGMT(String localDateTime) {
        try {
            // The string is parsed in the device's time zone and formatted in GMT; text the
            // pattern cannot read comes back unchanged.
            Date date = new SimpleDateFormat(SERVER_FORMAT, Locale.US).parse(localDateTime);
            SimpleDateFormat gmt = new SimpleDateFormat(SERVER_FORMAT, Locale.US);
            gmt.setTimeZone(TimeZone.getTimeZone("GMT"));
            return gmt.format(date);
        } catch (ParseException e) {
            return localDateTime;
        }
    }

    public static String currentTime() {
        return new SimpleDateFormat(SERVER_FORMAT, Locale.US).format(new Date());
    }

    /** "dd-MM-yyyy" to "dd-MMM-yyyy". */
    public static String formatDateToDDMMMYYYY(String date) {
        try {
            // Text not in dd-MM-yyyy comes back unchanged; month 13 rolls into the next year,
            // since this parser is lenient.
            return new SimpleDateFormat("dd-MMM-yyyy", Locale.US).format(new SimpleDateFormat("dd-MM-yyyy", Locale.US).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    /**
     * GMT "yyyy-MM-dd HH:mm:ss" to local "dd-MMM-yyyy hh:mm a". A value in another form, such as
     * one already converted, comes back unchanged.
     */
    public static String parseDateToddMMyyyy(String gmtDateTime) {
        SimpleDateFormat input = new SimpleDateFormat(SERVER_FORMAT, Locale.US);
        input.setTimeZone(TimeZone.getTimeZone("GMT"));
        // Non-lenient, so an out-of-range field such as month 13 also fails and the input comes
        // back as it is; null input comes back as null.
        input.setLenient(false);
        try {
            return new SimpleDateFormat(SHOW_FORMAT, Locale.US).format(input.parse(gmtDateTime));
        } catch (ParseException | NullPointerException e) {
            return gmtDateTime;
        }
    }

    public static String currentDateTime() {
        return new SimpleDateFormat(SHOW_FORMAT, Locale.US).format(new Date());
    }

    /**
     * Time from current to target (both "dd-MMM-yyyy hh:mm a") as "HH:mm:ss,seconds,passed":
     * passed is "true" when the target lies before current.
     */
    public static String convertStringToDate(String current, String target) {
        SimpleDateFormat format = new SimpleDateFormat(SHOW_FORMAT, Locale.US);
        try {
            // Example: a target 90 minutes after current gives 5400 seconds and
            // "01:30:00,5400,false"; a target 90 minutes before gives "01:30:00,0,true".
            // Unparseable or null input gives "00:00:00,0,true".
            long millis = format.parse(target).getTime() - format.parse(current).getTime();
            boolean passed = millis < 0;
            long seconds = Math.abs(TimeUnit.MILLISECONDS.toSeconds(millis));
            // Hours do not wrap at 24, so 100 hours shows as 100:00:00.
            String left = String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, seconds % 60);
            return left + "," + (passed ? 0 : seconds) + "," + passed;
        } catch (ParseException | NullPointerException e) {
            return "00:00:00,0,true";
        }
    }
}

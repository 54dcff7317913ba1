/*
 * Base for tests that run the app under Robolectric against a local API server. Before each test
 * it starts that server once per JVM and points the base_url and geocode_url settings that
 * ApiClient reads at it. It also resets library state that static fields carry between tests. The
 * helpers let a test seed data through the API, sign users up, open MainActivity with its service
 * and drive taps. Replies are delivered on the main looper, so a test must idle it, through
 * waitFor or allAnswered, before checking results.
 */
package com.welsalia;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.welsalia.Utils.ConstantsUtils;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import apiserver.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests: one API stand-in per JVM on a loopback port, and the host's parts of a
 * tap (ripples, debounced clicks, answers from the network).
 */
public abstract class AppTest {
    /**
     * Static, so every test class in the JVM shares the same server and its data.
     */
    protected static ApiServer server;

    @Before
    public void startServer() throws IOException, ReflectiveOperationException {
        if (server == null) {
            // Port 0 lets the system pick a free port, which is read back through port().
            server = ApiServer.start(0);
            // The trailing slash is required, since Retrofit rejects a base address without one.
            System.setProperty("base_url", "http://127.0.0.1:" + server.port() + "/");
            System.setProperty("geocode_url", "http://127.0.0.1:" + server.port() + "/maps/api/geocode/json?");
        }
        // New snackbars queue behind the current one, which an earlier test's cleared looper never times out
        java.lang.reflect.Field snackbars = Class.forName("android.support.design.widget.SnackbarManager").getDeclaredField("sSnackbarManager");
        snackbars.setAccessible(true);
        // With the field null, the next snackbar builds a fresh manager with an empty queue.
        snackbars.set(null, null);
        // The file provider keeps its roots statically, under an earlier test's data folder
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    /**
     * A server in trouble: base_url points at it until it is closed, and it answers every request
     * with HTTP 500 and no body, or, once it refuses, takes no connection at all.
     */
    protected static class ServerError implements AutoCloseable {
        private final com.sun.net.httpserver.HttpServer http;
        /**
         * A field initializer, so it captures the address in use before the constructor replaces
         * it, and close puts that address back.
         */
        private final String base = System.getProperty("base_url");

        ServerError() throws IOException {
            http = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
            http.createContext("/", exchange -> {
                // A length of -1 sends the status with no body at all.
                exchange.sendResponseHeaders(500, -1);
                exchange.close();
            });
            http.start();
            System.setProperty("base_url", "http://127.0.0.1:" + http.getAddress().getPort() + "/");
        }

        void refuse() {
            // base_url still names the stopped port, so connections are refused until close
            // restores the earlier address.
            http.stop(0);
        }

        @Override
        public void close() {
            http.stop(0);
            System.setProperty("base_url", base);
        }
    }

    /** Runs the main looper until no request is left, so that every reply has been handled. */
    protected static void allAnswered() {
        // Watches the OkHttp client of the Retrofit built for the current base_url; calls made
        // through one built for another address are not counted.
        okhttp3.Dispatcher calls = ((okhttp3.OkHttpClient) com.welsalia.Utils.ApiClient.getClient().callFactory()).dispatcher();
        waitFor(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
    }

    /** Sends a GET to the API stand-in and returns its one-line JSON. */
    protected static String api(String pathAndQuery) throws IOException {
        java.net.URL url = new java.net.URL(System.getProperty("base_url") + pathAndQuery);
        // openStream fails with an IOException on an error status, so a failing endpoint surfaces
        // in the test.
        try (java.io.InputStream in = url.openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /** Sends a form POST to the API stand-in and returns its one-line JSON. */
    protected static String apiPost(String path, String... keyValues) throws IOException {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < keyValues.length; i += 2) {
            // Arguments come in key, value pairs and only the values are encoded, so "a", "b c"
            // gives a=b+c. The plus signs in sendInvite's message are encoded too, so the server
            // receives them as they stand.
            form.append(i > 0 ? "&" : "").append(keyValues[i]).append('=').append(java.net.URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(System.getProperty("base_url") + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(form.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        try (java.io.InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /** An invite from sender to a US number at a GMT time, as the app sends it; returns its id. */
    protected static String sendInvite(String sender, String phone, String gmt) throws IOException {
        String reply = apiPost("Invite/send_invite", "user_id", sender, "country", "US", "country_code", "+1", "phone_number", phone,
                "invite_datetime", gmt, "address", "Central Park, New York", "latitude", "40.7829", "longitude", "-73.9654",
                "message", "See+you+there", "media_id", "");
        // Takes the first quoted run of digits under id; a reply without one makes group throw.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"id\":\"(\\d+)\"").matcher(reply);
        m.find();
        return m.group(1);
    }

    /** The GMT time this many minutes from now, to the minute, as the app sends it. */
    protected static String gmtIn(int minutes) {
        java.text.SimpleDateFormat gmt = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:00", java.util.Locale.US);
        gmt.setTimeZone(java.util.TimeZone.getTimeZone("GMT"));
        // The long literal keeps minutes times 60000 from overflowing an int; 90 gives a time
        // 5,400,000 ms ahead.
        return gmt.format(new java.util.Date(System.currentTimeMillis() + minutes * 60000L));
    }

    /** Signs a number up on the server as the app does (code, then confirm); returns its user_id. */
    protected static String signUp(String phone, String dial, String country) throws IOException {
        // Encoded because a plus sign in a query would otherwise be read as a space.
        String enc = java.net.URLEncoder.encode(dial, "UTF-8");
        api("user/send_verifytoken?phone_number=" + phone + "&country=" + country + "&country_code=" + enc);
        String reply = api("user/verification_confirm?phone_number=" + phone + "&country=" + country + "&country_code=" + enc
                + "&otp=" + server.codeFor(phone, dial));
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"user_id\":\"(\\d+)\"").matcher(reply);
        m.find();
        return m.group(1);
    }

    /** The host's part of bindService: the running LocationUpdateService answers MainActivity's binding. */
    protected static com.welsalia.Services.LocationUpdateService locationService() {
        com.welsalia.Services.LocationUpdateService service = Robolectric.buildService(com.welsalia.Services.LocationUpdateService.class).create().get();
        // Registering the binder with the shadow application makes a bindService for this
        // component connect to this service instance.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(RuntimeEnvironment.getApplication(), com.welsalia.Services.LocationUpdateService.class),
                service.onBind(new Intent()));
        return service;
    }

    /** MainActivity as the app opens it, with its location service running. */
    protected static com.welsalia.Activities.MainActivity main() {
        // Registered before setup runs the activity's lifecycle, so a bind made during it already
        // finds the service.
        locationService();
        // setup drives the activity through create, start and resume before returning it.
        return Robolectric.buildActivity(com.welsalia.Activities.MainActivity.class).setup().get();
    }

    protected static void prefs(String... keyValues) {
        android.content.SharedPreferences.Editor editor = RuntimeEnvironment.getApplication()
                .getSharedPreferences(ConstantsUtils.SHARED_PREFRENCES_NAME, 0).edit();
        // Key, value pairs written to the same file SharePref uses; commit finishes before
        // returning.
        for (int i = 0; i < keyValues.length; i += 2) {
            editor.putString(keyValues[i], keyValues[i + 1]);
        }
        editor.commit();
    }

    protected static String pref(String key) {
        // Empty when the key is absent.
        return RuntimeEnvironment.getApplication().getSharedPreferences(ConstantsUtils.SHARED_PREFRENCES_NAME, 0).getString(key, "");
    }

    /** Runs the main looper until the condition holds (Retrofit answers there), at most 10 s. */
    protected static void waitFor(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        // Replies come in on network threads in real time, so each pass runs the tasks they have
        // posted and then sleeps 20 ms.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // One last run handles tasks posted while the condition became true.
        ShadowLooper.idleMainLooper();
    }

    /** A tap on a RippleView: its listener fires from draw(), which only a test drives here. */
    protected static void ripple(View view) {
        RippleView ripple = (RippleView) view;
        long t = android.os.SystemClock.uptimeMillis();
        // A down then an up at (5, 5) inside the view starts the ripple.
        ripple.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        ripple.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 5, 5, 0));
        // At least 1 by 1, since a bitmap with a width or height of 0 cannot be created before the
        // view has been laid out.
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, ripple.getWidth()), Math.max(1, ripple.getHeight()), Bitmap.Config.ARGB_8888));
        // Each frame advances the looper's clock 10 ms; the cap of 300 frames stops after 3 s of
        // clock if the ripple never ends.
        for (int i = 0; i < 300 && rippleRunning(ripple); i++) {
            ripple.draw(canvas);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        ShadowLooper.idleMainLooper();
    }

    private static boolean rippleRunning(RippleView ripple) {
        try {
            // The animation flag is private, so it is read by reflection; a missing field fails
            // the test.
            java.lang.reflect.Field running = RippleView.class.getDeclaredField("animationRunning");
            running.setAccessible(true);
            return running.getBoolean(ripple);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A debounced click: idles so that ButterKnife takes the next one too. */
    protected static void click(View view) {
        view.performClick();
        // The debounce re-enables clicks from a task it posts on the main looper; running that
        // task lets the next click through.
        ShadowLooper.idleMainLooper();
    }

    protected static String snackbar(Activity activity) {
        TextView text = activity.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        // Null when no snackbar view is in the window.
        return text == null ? null : text.getText().toString();
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static Intent nextStarted(Activity activity) {
        // Each call takes the next started intent from the shadow's queue, so a second call
        // returns the one after it, or null.
        return shadowOf(activity).getNextStartedActivity();
    }
}

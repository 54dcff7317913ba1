/*
 * Tests the meeting timer reached from an accepted invite's detail screen. Each test seeds two
 * users and an accepted invite on the test server, opens MainActivity as one of them and goes
 * through the detail to the timer. Time is moved by idling the main looper a second at a time and
 * position by simulated GPS fixes, while outcomes are read from the invite's status on the server,
 * the count of calls in server.calls() and the CompletedActivity that gets started. That
 * activity's clip must play to its end before it opens the next screen.
 */
package com.welsalia;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.welsalia.Activities.CompletedActivity;
import com.welsalia.Activities.MainActivity;
import com.welsalia.Fragments.Timer_Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import pl.pawelkleczkowski.customgauge.CustomGauge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TimerTest extends AppTest {

    /** Two users with an accepted invite at the given GMT time; the one on this phone is signed in. Returns the invite's and the receiver's ids. */
    private static String[] acceptedInvite(String receiverPhone, String senderPhone, boolean signedInAsSender, String gmt) throws Exception {
        // signUp is used for the user whose phone runs the app and MainTest.user for the other, so
        // signedInAsSender decides which side is signed in.
        String receiver = signedInAsSender ? signUp(receiverPhone, "+1", "US") : MainTest.user(receiverPhone);
        String sender = signedInAsSender ? MainTest.user(senderPhone) : signUp(senderPhone, "+1", "US");
        // The sender is named Bob Ray, the name the timer shows and the title of its meeting
        // marker.
        apiPost("user/update_userdetail", "user_id", sender, "first_name", "Bob", "last_name", "Ray");
        String id = sendInvite(sender, receiverPhone, gmt);
        apiPost("recevied/accept_inviterequest", "invite_id", id, "user_id", receiver, "is_accept", "Accepted");
        // The permissions MainTest lists are granted before MainActivity is opened.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MainTest.PERMISSIONS);
        return new String[]{id, receiver};
    }

    /** The timer screen, reached from the newest invite's detail as the user goes there. */
    private static Timer_Fragment openTimer(MainActivity main, boolean sent) {
        DetailTest.open(main, sent, 0);
        ripple(main.findViewById(R.id.goToLocationBtnRipple));
        waitFor(() -> !latestDialog().isShowing()); // the detail's own refetch
        return (Timer_Fragment) DetailTest.screen(main);
    }

    private static GoogleMap map(Timer_Fragment timer) {
        // A one-element array carries the map out of the callback, since a lambda cannot assign a
        // local; the callback arrives on the main looper, so without the idle map[0] stays null.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) timer.getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(ready -> map[0] = ready);
        ShadowLooper.idleMainLooper();
        return map[0];
    }

    private static String shown(Timer_Fragment timer, int id) {
        return ((TextView) timer.getView().findViewById(id)).getText().toString();
    }

    /**
     * Returns the first marker with exactly that title, or null, which the waits below use to mean
     * not shown yet.
     */
    private static Marker marker(GoogleMap map, String title) {
        for (Marker marker : map.getMarkers()) {
            if (title.equals(marker.getTitle())) {
                return marker;
            }
        }
        return null;
    }

    /** The clock's part: time passes on the main looper, a second at a time. */
    private static void seconds(int count) {
        for (int i = 0; i < count; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
    }

    /**
     * Stamps the fix with the current wall and elapsed clocks, hands it to the shadow
     * LocationManager and idles so listeners on the main looper receive it.
     */
    static void fix(android.app.Activity activity, double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        shadowOf(activity.getSystemService(LocationManager.class)).simulateLocation(fix);
        ShadowLooper.idleMainLooper();
    }

    private static String status(String id) throws Exception {
        // Takes the first "status" value in the invite_fullinfo JSON; the result of find is not
        // checked, so a reply without it makes group throw IllegalStateException.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"status\":\"([^\"]+)\"").matcher(apiPost("Invite/invite_fullinfo", "invite_id", id));
        m.find();
        return m.group(1);
    }

    /** Waits for CompletedActivity, checks its outcome and clip, plays the clip to its end and returns what it opens next. */
    private static Intent completed(MainActivity main, boolean outcome, int clip) {
        // Started intents are taken one by one until a CompletedActivity appears; intents for
        // other classes are dropped.
        Intent[] started = new Intent[1];
        waitFor(() -> {
            Intent next = nextStarted(main);
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(CompletedActivity.class.getName())) {
                started[0] = next;
            }
            return started[0] != null;
        });
        // The default is the opposite of the expected outcome, so a missing completed extra fails
        // the check.
        assertEquals(outcome, started[0].getBooleanExtra("completed", !outcome));
        CompletedActivity video = Robolectric.buildActivity(CompletedActivity.class, started[0]).setup().get();
        VideoView view = (VideoView) video.findViewById(R.id.video);
        assertEquals("android.resource://com.welsalia/" + clip, shadowOf(view).getVideoURIString());
        shadowOf(view).getOnCompletionListener().onCompletion(null);
        // Ending the clip must finish CompletedActivity, and the intent it started on the way is
        // returned.
        assertTrue(video.isFinishing());
        return nextStarted(video);
    }

    @Test
    public void receiverCountsDownAndArrives() throws Exception {
        String id = acceptedInvite("5553331111", "5553330000", false, gmtIn(60))[0];
        MainActivity main = main();
        Timer_Fragment timer = openTimer(main, false);
        android.os.Bundle arguments = timer.getArguments();
        assertEquals(id, arguments.getString("invite_id"));
        assertEquals("Bob Ray", arguments.getString("name"));
        // The meeting point 40.7829,-73.9654 comes from the invite sendInvite created.
        assertEquals("40.7829,-73.9654", arguments.getString("latitude") + "," + arguments.getString("longitude"));
        assertEquals("received", arguments.getString("invite"));
        assertEquals(main.getString(R.string.received), MainTest.title(main));
        assertEquals("Central Park, New York", shown(timer, R.id.address));
        assertEquals(com.welsalia.Utils.MyApplication.parseDateToddMMyyyy(gmtIn(60)).split(" ")[0], shown(timer, R.id.date));
        String start = shown(timer, R.id.time);
        // The countdown is shown as zero-padded HH:MM:SS; with the meeting at gmtIn(60) the hours
        // must read 00 or 01.
        assertTrue(start, start.matches("0[01]:[0-5]\\d:[0-5]\\d"));
        seconds(40);
        // Zero-padded fixed-width times compare as strings, so after 40 seconds the text must sort
        // lower.
        assertTrue(shown(timer, R.id.time).compareTo(start) < 0);
        assertTrue(((CustomGauge) timer.getView().findViewById(R.id.timer)).getValue() > 0);
        GoogleMap map = map(timer);
        Marker meeting = marker(map, "Bob Ray");
        assertEquals("40.7829,-73.9654", meeting.getPosition().latitude + "," + meeting.getPosition().longitude);

        // This fix lies about 1.9 km north of the meeting point: the my_current_location marker
        // moves there while the invite stays Accepted.
        fix(main, 40.80, -73.95);
        LatLng here = marker(map, main.getString(R.string.my_current_location)).getPosition();
        assertEquals("40.8,-73.95", here.latitude + "," + here.longitude);
        assertEquals("Accepted", status(id));
        seconds(2);
        // This fix is about 75 m from the meeting point (0.0006 degrees of latitude is about 67 m,
        // 0.0004 of longitude about 34 m here), which counts as arriving and stops the clock.
        fix(main, 40.7835, -73.9650);
        String stopped = shown(timer, R.id.time);
        seconds(2);
        assertEquals(stopped, shown(timer, R.id.time));
        // Arrival completes the invite on the server, plays clip 0x7f060000 and returns to
        // MainActivity.
        Intent next = completed(main, true, 0x7f060000);
        assertEquals("Completed", status(id));
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void receiverArrivingAfterTheTimeCompletesTheInvite() throws Exception {
        // The meeting time is already past, yet arriving near the point still completes the
        // invite.
        String id = acceptedInvite("5553336666", "5553330005", false, gmtIn(-5))[0];
        MainActivity main = main();
        openTimer(main, false);
        fix(main, 40.7830, -73.9655);
        completed(main, true, 0x7f060000);
        assertEquals("Completed", status(id));
    }

    @Test
    public void timerTroubleIsShownAndTheScreenStays() throws Exception {
        String id = acceptedInvite("5553337777", "5553330006", false, gmtIn(60))[0];
        MainActivity main = main();
        Timer_Fragment timer = openTimer(main, false);
        // Inside the block both the arrival report and the cancellation fail with the server's
        // error; afterwards the timer must still be shown and the invite still Accepted.
        try (ServerError error = new ServerError()) {
            fix(main, 40.7830, -73.9655);
            waitFor(() -> "Internal Server Error".equals(snackbar(main)));
            // Advances four seconds so the first snackbar's delayed work runs before the
            // cancellation is tried.
            ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
            ripple(timer.getView().findViewById(R.id.cancelRequestBtnRipple));
            ((EditText) latestDialog().findViewById(R.id.messageTxt)).setText("Stuck in traffic");
            ripple(latestDialog().findViewById(R.id.doneBtnRipple));
            waitFor(() -> "Internal Server Error".equals(snackbar(main)));
        }
        assertEquals(main.getString(R.string.received), MainTest.title(main));
        assertEquals("Accepted", status(id));
    }

    @Test
    public void receiverCountdownEndsNotCompleted() throws Exception {
        String id = acceptedInvite("5553332222", "5553330001", false, gmtIn(2))[0];
        MainActivity main = main();
        openTimer(main, false);
        // The countdown for gmtIn(2) runs out within these 121 steps, and an unreached meeting
        // ends as Not Completed with clip 0x7f060003.
        seconds(121);
        completed(main, false, 0x7f060003);
        assertEquals("Not Completed", status(id));
    }

    @Test
    public void receiverCancelsWithAReason() throws Exception {
        String id = acceptedInvite("5553333333", "5553330002", false, gmtIn(2))[0];
        MainActivity main = main();
        Timer_Fragment timer = openTimer(main, false);
        assertEquals("Bob Ray", shown(timer, R.id.name));
        ripple(timer.getView().findViewById(R.id.cancelRequestBtnRipple));
        // Done with an empty reason is refused with enter_reason and the dialog stays open, so the
        // reason can be typed into the same dialog.
        ripple(latestDialog().findViewById(R.id.doneBtnRipple));
        assertEquals(main.getString(R.string.enter_reason), snackbar(main));
        ((EditText) latestDialog().findViewById(R.id.messageTxt)).setText("Stuck in traffic");
        ripple(latestDialog().findViewById(R.id.doneBtnRipple));
        // Cancelling returns to My invites and stores the invite as Rejected with the reason under
        // the server's field reasion.
        waitFor(() -> "My invites".equals(MainTest.title(main)));
        assertEquals("Rejected", status(id));
        assertTrue(apiPost("Invite/invite_fullinfo", "invite_id", id).contains("\"reasion\":\"Stuck in traffic\""));

        // the cancelled countdown's end reports nothing
        seconds(121);
        // After the cancelled countdown's time has passed, every started intent is drained and
        // none may be a CompletedActivity.
        waitFor(() -> !latestDialog().isShowing());
        assertEquals("Rejected", status(id));
        for (Intent next = nextStarted(main); next != null; next = nextStarted(main)) {
            assertFalse(String.valueOf(next.getComponent()).contains(CompletedActivity.class.getName()));
        }
    }

    @Test
    public void senderTracksTheReceiverUntilCompleted() throws Exception {
        String[] ids = acceptedInvite("5553334444", "5553330003", true, gmtIn(10));
        String id = ids[0], receiver = ids[1];
        // The receiver's position is stored before the timer opens so the first poll can place the
        // receiver_location marker.
        apiPost("user/set_userlocation", "user_id", receiver, "latitude", "40.76", "longitude", "-73.98", "address", "");
        MainActivity main = main();
        Timer_Fragment timer = openTimer(main, true);
        GoogleMap map = map(timer);
        waitFor(() -> marker(map, main.getString(R.string.receiver_location)) != null);
        // After the receiver moves and five seconds pass, exactly one more getuser_updatedlocation
        // call must have been made and the marker moved to 40.77.
        int polls = Collections.frequency(server.calls(), "user/getuser_updatedlocation");
        apiPost("user/set_userlocation", "user_id", receiver, "latitude", "40.77", "longitude", "-73.97", "address", "");
        seconds(5);
        waitFor(() -> marker(map, main.getString(R.string.receiver_location)).getPosition().latitude == 40.77);
        assertEquals(polls + 1, Collections.frequency(server.calls(), "user/getuser_updatedlocation"));
        // The camera bounds still span the meeting point at 40.7829 and the first receiver
        // position at 40.76, so the update moved the marker but not the camera.
        assertEquals(40.7829, map.getCamera().bounds.northeast.latitude, 1e-9);
        assertEquals(40.76, map.getCamera().bounds.southwest.latitude, 1e-9);

        // Completion is set on the server by the other side, and the sender must notice it through
        // the next poll within five seconds.
        apiPost("recevied/invite_action", "invite_id", id, "is_compeleted", "Completed");
        seconds(5);
        completed(main, true, 0x7f060000);
    }

    @Test
    public void aPollAnsweredAfterLeavingTheTimerIsDropped() throws Exception {
        String[] ids = acceptedInvite("5553338888", "5553330007", true, gmtIn(10));
        apiPost("user/set_userlocation", "user_id", ids[1], "latitude", "40.76", "longitude", "-73.98", "address", "");
        MainActivity main = main();
        Timer_Fragment timer = openTimer(main, true);
        GoogleMap map = map(timer);
        waitFor(() -> marker(map, main.getString(R.string.receiver_location)) != null);
        // A poll is started by hand and the timer is left before its answer; once allAnswered has
        // run the late answer must not move the user off the detail screen.
        timer.getUserUpdatedLocation(ids[1]);
        main.onBackPressed();
        main.getSupportFragmentManager().executePendingTransactions();
        assertFalse(timer.isAdded());
        allAnswered();
        assertTrue(DetailTest.screen(main) instanceof com.welsalia.Fragments.UserDetailFragment);
    }

    @Test
    public void senderPollsAfterTheCountdownThenTimeIsOver() throws Exception {
        acceptedInvite("5553335555", "5553330004", true, gmtIn(2));
        MainActivity main = main();
        Timer_Fragment timer = openTimer(main, true);
        int before = Collections.frequency(server.calls(), "Invite/invite_fullinfo");
        // Steps second by second until the display reads 00:00:00, then three more so the end's
        // status request can go out.
        while (!shown(timer, R.id.time).equals("00:00:00")) {
            seconds(1);
        }
        seconds(3);
        // the countdown's end asks for the status once, the still Accepted answer starts the polls: one now, then every 10 s
        waitFor(() -> Collections.frequency(server.calls(), "Invite/invite_fullinfo") >= before + 2);
        // Polls 3 to 7 must each arrive within their ten seconds, taking the count from before
        // plus 2 to before plus 7.
        for (int poll = 3; poll <= 7; poll++) {
            seconds(10);
            int asked = before + poll;
            waitFor(() -> Collections.frequency(server.calls(), "Invite/invite_fullinfo") >= asked);
        }
        // Ten more seconds bring no eighth call, so polling stops after five polls.
        seconds(10);
        assertEquals(before + 7, Collections.frequency(server.calls(), "Invite/invite_fullinfo"));
        android.app.Dialog over = null;
        // The last showing dialog with an ok button is kept, the time-over dialog whose ok leads
        // back to My invites.
        for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
            over = shown.isShowing() && shown.findViewById(R.id.ok) != null ? shown : over;
        }
        click(over.findViewById(R.id.ok));
        assertEquals("My invites", MainTest.title(main));
    }
}

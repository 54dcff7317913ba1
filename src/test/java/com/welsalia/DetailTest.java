/*
 * Robolectric tests of the invite detail screen, driven through MainActivity against the server
 * the shared AppTest helpers call. Each test seeds users and invites through API calls, launches
 * MainActivity, and uses open to go from My invites to one invite's detail. It then checks the
 * shown fields, button states, dialogs, snackbars and started services. text, open, screen and
 * uploadVideo are static so other test classes can reuse them. open assumes the My invites button
 * is on screen, so callers press back before opening a second invite.
 */
package com.welsalia;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import com.welsalia.Activities.MainActivity;
import com.welsalia.Activities.VideoActivity;
import com.welsalia.Fragments.MyInvitesFragment;
import com.welsalia.Services.LocationUpdateService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetailTest extends AppTest {

    /**
     * Reads a TextView's text by id and gives an empty string when no such view is in the current
     * layout. Wait conditions can therefore poll before the detail screen exists without hitting a
     * null pointer.
     */
    static String text(MainActivity main, int id) {
        TextView view = (TextView) main.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    /** Opens My invites (its Sent tab when asked) and taps the invite at that position. */
    static void open(MainActivity main, boolean sent, int position) {
        click(main.findViewById(R.id.myInvites));
        if (sent) {
            // The Sent tab is clicked only after it becomes enabled, so the click lands on an
            // active tab.
            waitFor(() -> main.findViewById(R.id.sent).isEnabled());
            click(main.findViewById(R.id.sent));
        }
        // Rows arrive asynchronously, so this waits until the list holds more than position rows.
        // For example, position 1 needs at least two rows.
        waitFor(() -> MyInvitesTest.list(main).getCount() > position);
        MyInvitesTest.list(main).performItemClick(MyInvitesTest.row(main, position), position, 0);
        // A non-empty status text is taken as the sign that the invite's data is bound, so callers
        // can assert on the fields as soon as open returns.
        waitFor(() -> !text(main, R.id.statusTxt).isEmpty());
    }

    /**
     * Returns the fragment now in the main container, which tells callers which screen a
     * navigation led to.
     */
    static Fragment screen(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.containerView);
    }

    /** Uploads a recorded video and its thumbnail as the app does; returns the media id and the video URL. */
    static String[] uploadVideo() throws IOException {
        // Builds a multipart form shaped like the app's upload: type VIDEO, a three-byte mp4 part
        // named invite_video and a one-byte image part named invite_image.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("type", "VIDEO")
                .addFormDataPart("invite_video", "video.mp4", RequestBody.create(MediaType.parse("video/mp4"), new byte[]{1, 2, 3}))
                .addFormDataPart("invite_image", "image.png", RequestBody.create(MediaType.parse("image/*"), new byte[]{4}))
                .build();
        // The server root comes from the base_url system property, and the reply body is read once
        // as a string.
        String reply = new OkHttpClient().newCall(new Request.Builder().url(System.getProperty("base_url") + "Invite/upload_invite_media")
                .post(body).build()).execute().body().string();
        Matcher m = Pattern.compile("\"id\":\"(\\d+)\",\"video_url\":\"([^\"]+)\"").matcher(reply);
        assertTrue(reply, m.find());
        return new String[]{m.group(1), m.group(2)};
    }

    @Test
    public void receiverAcceptsThenCancelsWithAReason() throws Exception {
        // The receiver is the logged-in user. The sender gets a first and last name so the detail
        // has a name to show, and the invite is set at a fixed future time.
        String receiver = MainTest.user("5558889999");
        String sender = signUp("5558880000", "+1", "US");
        apiPost("user/update_userdetail", "user_id", sender, "first_name", "Bob", "last_name", "Ray");
        sendInvite(sender, "5558889999", "2030-03-04 05:06:00");
        prefs("is_accepted", "not_accepted");
        MainActivity main = main();
        open(main, false, 0);
        assertEquals("Bob Ray", text(main, R.id.name));
        // The sender's code and number are formatted for display: +1 and 5558880000 become (+1)
        // 555-888-0000.
        assertEquals("(+1) 555-888-0000", text(main, R.id.phone));
        // The date line starts with the day in dd-MMM-yyyy form followed by a newline. The time
        // after it is not checked.
        assertTrue(text(main, R.id.date).startsWith("04-Mar-2030\n"));
        assertEquals("See you there", text(main, R.id.messageTxt));
        assertEquals("Pending", text(main, R.id.statusTxt));
        assertEquals(main.getString(R.string.accept_text), text(main, R.id.notificationTxt));

        ripple(main.findViewById(R.id.acceptBtnRipple));
        waitFor(() -> "Accepted".equals(text(main, R.id.statusTxt)));
        assertEquals(View.VISIBLE, main.findViewById(R.id.location_cancel_layout).getVisibility());
        // Accepting must start LocationUpdateService. The shadow application records started
        // services, so the next one is read here.
        assertEquals(LocationUpdateService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());

        ripple(main.findViewById(R.id.cancelRequestBtnRipple));
        // Cancel first asks for confirmation. Its yes opens a second dialog for the reason, which
        // is kept in reason so both Done taps reach the same dialog.
        ripple(latestDialog().findViewById(R.id.yesBtnRipple));
        android.app.Dialog reason = latestDialog();
        ripple(reason.findViewById(R.id.doneBtnRipple));
        // Done with an empty reason is refused with the enter_reason snackbar, and the dialog
        // stays open for the retry.
        assertEquals(main.getString(R.string.enter_reason), snackbar(main));
        ((EditText) reason.findViewById(R.id.messageTxt)).setText("Busy & late");
        ripple(reason.findViewById(R.id.doneBtnRipple));
        waitFor(() -> "Rejected".equals(text(main, R.id.statusTxt)));
        // The typed reason, ampersand included, comes back unchanged in the detail's reason field.
        assertEquals("Busy & late", text(main, R.id.reasonTxt));

    }

    @Test
    public void detailTroubleIsShownAndTheScreenStays() throws Exception {
        MainTest.user("5558886666");
        String sender = signUp("5558886660", "+1", "US");
        sendInvite(sender, "5558886666", "2030-03-04 05:06:00");
        MainActivity main = main();
        // The Bundle names a received invite id the server does not have and is passed straight to
        // displayView, skipping the list.
        Bundle gone = new Bundle();
        gone.putString("invite", "received");
        gone.putString("invite_id", "999999");
        main.displayView(1000, gone);
        waitFor(() -> "Unknown invite".equals(snackbar(main)));
        // Advances the main looper's clock by four seconds so delayed work from the first failure
        // has run before the next steps.
        ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);

        // Back leaves the broken detail so that open can start again from the My invites button.
        main.onBackPressed();
        ShadowLooper.idleMainLooper();
        open(main, false, 0);
        // Try-with-resources closes the ServerError after the block, even when the wait throws.
        try (ServerError error = new ServerError()) {
            ripple(main.findViewById(R.id.acceptBtnRipple));
            waitFor(() -> "Internal Server Error".equals(snackbar(main)));
        }
        // After the failed accept, the status still reads Pending.
        assertEquals("Pending", text(main, R.id.statusTxt));
    }

    @Test
    public void senderTracksTheReceiverOnlyNearTheMeetingTime() throws Exception {
        String sender = MainTest.user("5558882222");
        String receiver = signUp("5558881111", "+1", "US");
        // Seeds two invites the receiver has already accepted through the API: one at a fixed far
        // date and one at gmtIn(10).
        for (String at : new String[]{"2030-03-04 05:06:00", gmtIn(10)}) {
            apiPost("recevied/accept_inviterequest", "invite_id", sendInvite(sender, "5558881111", at), "user_id", receiver, "is_accept", "Accepted");
        }
        MainActivity main = main();
        // On the Sent tab, position 1 is the invite whose tracking button stays disabled and shows
        // track_user_text.
        open(main, true, 1);
        assertFalse(main.findViewById(R.id.goToLocationBtnRipple).isEnabled());
        assertEquals(main.getString(R.string.track_user_text), text(main, R.id.track_user_text));
        main.onBackPressed();
        ShadowLooper.idleMainLooper();
        // After going back, the test waits for the Sent tab and both rows before tapping row 0,
        // the other invite.
        waitFor(() -> main.findViewById(R.id.sent).isEnabled() && MyInvitesTest.list(main).getCount() == 2);
        MyInvitesTest.list(main).performItemClick(MyInvitesTest.row(main, 0), 0, 0);
        waitFor(() -> main.getString(R.string.track_receiver_location_text).equals(text(main, R.id.track_user_text)));
        assertTrue(main.findViewById(R.id.goToLocationBtnRipple).isEnabled());
        assertEquals(main.getString(R.string.track_user), text(main, R.id.goToLocationBtn));
        // Tapping the enabled track button opens a screen whose arguments carry the send direction
        // and the receiver's user id, titled Sent.
        ripple(main.findViewById(R.id.goToLocationBtnRipple));
        Bundle shown = screen(main).getArguments();
        assertEquals("send", shown.getString("invite"));
        assertEquals(receiver, shown.getString("friend_user_id"));
        assertEquals(main.getString(R.string.sent), MainTest.title(main));
    }

    @Test
    public void senderCancelsThenDeletesTheInvite() throws Exception {
        String sender = MainTest.user("5558885555");
        signUp("5558884444", "+1", "US");
        String id = sendInvite(sender, "5558884444", "2030-03-04 05:06:00");
        MainActivity main = main();
        open(main, true, 0);
        assertEquals(main.getString(R.string.cancel_text), text(main, R.id.notificationTxt));
        ripple(main.findViewById(R.id.cancelRequestBtnRipple));
        ripple(latestDialog().findViewById(R.id.yesBtnRipple));
        waitFor(() -> "Deleted".equals(text(main, R.id.statusTxt)));
        // The server's full info confirms both the Deleted status and the kept message, which is
        // form-encoded with + for each space.
        assertTrue(apiPost("Invite/invite_fullinfo", "invite_id", id).contains("\"status\":\"Deleted\",\"message\":\"See+you+there\""));
        // When the sender cancels their own invite, the reason section stays hidden.
        assertEquals(View.GONE, main.findViewById(R.id.reasonLayout).getVisibility());

        click(main.findViewById(R.id.delete));
        assertEquals(main.getString(R.string.delete), ((TextView) latestDialog().findViewById(R.id.title)).getText().toString());
        ripple(latestDialog().findViewById(R.id.yesBtnRipple));
        // After the delete is confirmed the screen returns to MyInvitesFragment, and the server
        // lists no sent invites for this sender.
        waitFor(() -> screen(main) instanceof MyInvitesFragment);
        assertTrue(apiPost("Invite/getallsend_invites", "user_id", sender, "page_number", "1").contains("No invites"));
    }

    @Test
    public void receiverPlaysTheVideoThenRejectsWithAReason() throws Exception {
        String receiver = MainTest.user("5558883333");
        String sender = signUp("5558880001", "+1", "US");
        // A text invite one day later is sent first. A video invite at an earlier time follows,
        // with an empty message and the uploaded media id.
        sendInvite(sender, "5558883333", "2030-03-05 05:06:00");
        String[] video = uploadVideo();
        apiPost("Invite/send_invite", "user_id", sender, "country", "US", "country_code", "+1", "phone_number", "5558883333",
                "invite_datetime", "2030-03-04 05:06:00", "address", "Pier 39", "latitude", "37.8087", "longitude", "-122.4098",
                "message", "", "media_id", video[0]);
        prefs("is_accepted", "not_accepted");
        MainActivity main = main();
        open(main, false, 0);
        // Row 0 is the video invite, so the video layout shows in place of a message.
        assertEquals(View.VISIBLE, main.findViewById(R.id.videoImageLayout).getVisibility());
        nextStarted(main); // MainActivity's permission request
        click(main.findViewById(R.id.view_video));
        Intent play = nextStarted(main);
        assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());
        // The player is built from the captured intent, and its VideoView must hold the URL the
        // upload returned.
        VideoActivity player = Robolectric.buildActivity(VideoActivity.class, play).setup().get();
        assertEquals(video[1], shadowOf((VideoView) player.findViewById(R.id.myVideo)).getVideoURIString());

        // Clears the services recorded so far, so the null check below only sees what rejecting
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        ripple(main.findViewById(R.id.rejectBtnRipple));
        // Reject asks for confirmation titled reject_invite. Its yes opens the reason dialog,
        // found again through latestDialog.
        assertEquals(main.getString(R.string.reject_invite), ((TextView) latestDialog().findViewById(R.id.title)).getText().toString());
        ripple(latestDialog().findViewById(R.id.yesBtnRipple));
        ((EditText) latestDialog().findViewById(R.id.messageTxt)).setText("Not free");
        ripple(latestDialog().findViewById(R.id.doneBtnRipple));
        waitFor(() -> "Rejected".equals(text(main, R.id.statusTxt)));
        assertEquals("Not free", text(main, R.id.reasonTxt));
        // a rejection starts no tracking
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        // a text invite opened next shows its own message, not the video before it
        main.onBackPressed();
        ShadowLooper.idleMainLooper();
        waitFor(() -> MyInvitesTest.list(main).getCount() == 2);
        // Row 1 is the text invite. Waiting for Pending makes sure its detail, not the video one,
        // is bound before the layouts are checked.
        MyInvitesTest.list(main).performItemClick(MyInvitesTest.row(main, 1), 1, 0);
        waitFor(() -> "Pending".equals(text(main, R.id.statusTxt)));
        assertEquals("See you there", text(main, R.id.messageTxt));
        assertEquals(View.VISIBLE, main.findViewById(R.id.messageTxt).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.videoImageLayout).getVisibility());
    }
}

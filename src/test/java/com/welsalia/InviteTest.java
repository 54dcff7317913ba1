/*
 * Robolectric tests of the send-invite screen, the InviteFragment shown in MainActivity's
 * container. A test contacts provider answers the contact picker. send taps the send button and
 * checks the validation snackbar while confirming no send call reached the server. The main test
 * fills the form field by field and sends free once. On a second pass it records a video, pays and
 * sends again, verifying the stored invites through the API. Other tests cover the contacts
 * permission answer and server errors on upload and send. Each test assigns the main field before
 * using the helpers.
 */
package com.welsalia;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.welsalia.Activities.MainActivity;
import com.welsalia.Fragments.InviteFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InviteTest extends AppTest {

    /** The phone's contacts: one contact holding one number. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
                MatrixCursor phones = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
                phones.addRow(new Object[]{"+91 98765 43210"});
                return phones;
            }
            MatrixCursor contact = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.HAS_PHONE_NUMBER, ContactsContract.Contacts.DISPLAY_NAME});
            contact.addRow(new Object[]{"7", "1", "Ravi"});
            return contact;
        }

        /**
         * The provider is read-only: the remaining operations report no type, insert nothing and
         * touch no rows.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Assigned at the start of each test; the helpers below read it.
     */
    private MainActivity main;

    /**
     * Taps Send invites and returns whatever fragment is then in the container. The cast fails if
     * another screen is shown.
     */
    private InviteFragment openSendInvite() {
        click(main.findViewById(R.id.sendInvites));
        return (InviteFragment) main.getSupportFragmentManager().findFragmentById(R.id.containerView);
    }

    private void send(String expectedMessage) {
        // The call count is taken before the tap, so only calls made after it are searched for the
        // send request.
        int calls = server.calls().size();
        ripple(main.findViewById(R.id.sendBtnRipple));
        assertEquals(expectedMessage, snackbar(main));
        // nothing is sent; the screen's own geocode request may reach the server meanwhile
        assertFalse(server.calls().subList(calls, server.calls().size()).contains("Invite/send_invite"));
    }

    /**
     * Takes the next activity started for a result from the shadow, so each call consumes one
     * recorded start.
     */
    private ShadowActivity.IntentForResult started() {
        return shadowOf(main).getNextStartedActivityForResult();
    }

    @Test
    public void contactsPermissionGrantedWhenAskedOpensThePicker() throws Exception {
        MainTest.user("5556668888");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MainTest.PERMISSIONS);
        main = main();
        openSendInvite();
        click(main.findViewById(R.id.add_number));
        // The tap asks for READ_CONTACTS. The shadow records the request but gives no answer, so
        // the test grants the permission and calls the result handler itself, after which the
        // picker must start.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_CONTACTS, asked.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_PICK, started().intent.getAction());
    }

    @Test
    public void serverErrorsOnUploadAndSendAreShown() throws Exception {
        MainTest.user("5556669999");
        main = main();
        InviteFragment invite = openSendInvite();
        try (ServerError error = new ServerError()) {
            // The upload and send methods are called directly while the server fails. Upload
            // receives null arguments here.
            invite.uploadInviteMedia(null, null);
            waitFor(() -> "Internal Server Error".equals(snackbar(main)));
            // Advances the clock four seconds so delayed work from the upload error has run before
            // the send attempt.
            ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);
            invite.sendInvite();
            waitFor(() -> "Internal Server Error".equals(snackbar(main)));
        }
        // Both errors leave the screen on Send invite.
        assertEquals("Send invite", MainTest.title(main));
    }

    @Test
    public void sendInviteFillsTheFormChecksItAndSendsFreeThenStaysUnpaid() throws Exception {
        String sender = MainTest.user("5556667777");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MainTest.PERMISSIONS);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Registers the test provider under the contacts authority, so the picker's queries reach
        // it.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, Robolectric.setupContentProvider(Contacts.class));
        main = main();
        InviteFragment invite = openSendInvite();
        Spinner country = (Spinner) main.findViewById(R.id.chooseCountry);
        EditText mobile = (EditText) main.findViewById(R.id.mobileTxt);
        TextView dateTime = (TextView) main.findViewById(R.id.dateTimeTxt);
        TextView location = (TextView) main.findViewById(R.id.locationTxt);
        // onCreateView selects the first country, but showing the screen runs clear_All(), back to the hint
        assertEquals(0, country.getSelectedItemPosition());
        send(main.getString(R.string.select_country));

        click(main.findViewById(R.id.add_number));
        ShadowActivity.IntentForResult pick = started();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The picker answers with the content URI of contact 7, which the provider resolves to
        // Ravi and one number.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        Dialog numbers = latestDialog();
        assertEquals("Ravi", ((TextView) numbers.findViewById(R.id.name)).getText().toString());
        RecyclerView list = (RecyclerView) numbers.findViewById(R.id.recycler_view);
        // RecyclerView creates its rows only during layout, so it is measured and laid out before
        // the first row is clicked.
        list.measure(0, 0);
        list.layout(0, 0, 400, 400);
        click(list.getChildAt(0));
        // Picking +91 98765 43210 selects India, shows the code +91 and formats the rest as
        // 987-654-3210.
        assertEquals("India", country.getSelectedItem());
        assertEquals("987-654-3210", mobile.getText().toString());
        assertEquals("+91", ((TextView) main.findViewById(R.id.countryCode)).getText().toString());

        mobile.setText("");
        // A blank mobile gives enter_mobile. Once it is restored, the next missing field reported
        // is the date and time.
        send(main.getString(R.string.enter_mobile));
        mobile.setText("987-654-3210");
        send(main.getString(R.string.enter_date_time));

        click(dateTime);
        assertTrue(main.getFragmentManager().findFragmentByTag("Datepickerdialog") != null);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 2);
        // onDateSet is called directly for two days ahead. Executing the pending transactions lets
        // the time picker it opens be found.
        invite.onDateSet(null, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        main.getFragmentManager().executePendingTransactions();
        assertTrue(main.getFragmentManager().findFragmentByTag("Timepickerdialog") != null);
        invite.onTimeSet(null, 15, 5, 0);
        String shownDay = new java.text.SimpleDateFormat("dd-MMM-yyyy", java.util.Locale.US).format(day.getTime());
        // 15:05 shows as 3:05 PM after the day in dd-MMM-yyyy form.
        assertEquals(shownDay + " 3:05 PM", dateTime.getText().toString());
        send(main.getString(R.string.enter_location));

        click(location);
        ShadowActivity.IntentForResult place = started();
        assertEquals(com.google.android.gms.location.places.ui.PlaceAutocomplete.ACTION, place.intent.getAction());
        // The place result's name and address are joined with a comma and a space into the
        // location field.
        shadowOf(main).receiveResult(place.intent, Activity.RESULT_OK, new Intent().putExtra("name", "Gateway of India")
                .putExtra("address", "Apollo Bandar, Mumbai").putExtra("latitude", 18.922).putExtra("longitude", 72.8347));
        assertEquals("Gateway of India, Apollo Bandar, Mumbai", location.getText().toString());
        send(main.getString(R.string.enter_message));

        // Choosing video with nothing recorded gives capture_video. Switching back to text lets
        // the typed message be used.
        click(main.findViewById(R.id.videoImage));
        send(main.getString(R.string.capture_video));
        click(main.findViewById(R.id.textImage));
        ((EditText) main.findViewById(R.id.messageTxt)).setText("See you & there");

        // The sender's own number, 555-666-7777, is refused with cannot_send_invitation.
        mobile.setText("555-666-7777");
        send(main.getString(R.string.cannot_send_invitation));
        mobile.setText("987-654-3210");

        ripple(main.findViewById(R.id.sendBtnRipple));
        Dialog offer = latestDialog();
        // The first send offers a Free button. Taking it sets is_inapp to YES and moves to My
        // invites.
        assertEquals("Free", ((Button) offer.findViewById(R.id.payBtn)).getText().toString());
        ripple(offer.findViewById(R.id.payBtnRipple));
        waitFor(() -> "YES".equals(pref("is_inapp")));
        assertEquals("My invites", MainTest.title(main));
        String sent = apiPost("Invite/getallsend_invites", "user_id", sender, "page_number", "1");
        // The stored invite keeps the message form-encoded, with + for a space and %26 for the
        // ampersand. It also has the digits without dashes and the joined address.
        assertTrue(sent, sent.contains("\"message\":\"See+you+%26+there\"") && sent.contains("\"phone_number\":\"9876543210\"")
                && sent.contains("\"address\":\"Gateway of India, Apollo Bandar, Mumbai\""));
        // The expected time is the chosen day at 15:05:00, passed through the app's DateTimeGMT
        // conversion.
        String gmt = com.welsalia.Utils.MyApplication.DateTimeGMT(new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(day.getTime()) + " 15:05:00");
        assertTrue(sent, sent.contains("\"invite_datetime\":\"" + gmt + "\""));

        click(main.findViewById(R.id.sent));
        waitFor(() -> ((android.widget.ListView) main.findViewById(R.id.listView)).getAdapter().getCount() == 1);

        // back on the same screen: the free send has been used, the place is the last fix's address
        TimerTest.fix(main, 19.076, 72.8777);
        main.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals("Send invite", MainTest.title(main));
        // The fix 19.076, 72.8777 is shown with four decimals as 19.0760 N, 72.8777 E.
        waitFor(() -> "19.0760 N, 72.8777 E".equals(location.getText().toString()));
        // Position 0 is the hint, so position 1 picks a real country.
        country.setSelection(1);
        ShadowLooper.idleMainLooper();
        mobile.setText("987-654-3210");
        invite.onDateSet(null, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        invite.onTimeSet(null, 16, 0, 0);
        location.setText("Gateway of India");
        // a recorded video: the camera's file and the frame the platform reads from it are the test's
        click(main.findViewById(R.id.videoImage));
        click(main.findViewById(R.id.add_video));
        ShadowActivity.IntentForResult capture = started();
        assertEquals(android.provider.MediaStore.ACTION_VIDEO_CAPTURE, capture.intent.getAction());
        java.io.File video = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "meet.mp4");
        // A few bytes are written so the file exists at the path the metadata below is registered
        // under.
        java.nio.file.Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        // For that path the shadow retriever answers 320 by 240, zero duration, and a blank frame
        // at time 0, so the app can read a thumbnail.
        ShadowMediaMetadataRetriever.addMetadata(video.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(video.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        ShadowMediaMetadataRetriever.addMetadata(video.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "0");
        ShadowMediaMetadataRetriever.addFrame(video.getAbsolutePath(), 0, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
        int uploads = server.calls().size();
        // Returning the file URI starts the upload. The test waits for Video uploaded and checks
        // that the upload call came after this result.
        shadowOf(main).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        waitFor(() -> "Video uploaded".equals(snackbar(main)));
        assertTrue(server.calls().subList(uploads, server.calls().size()).contains("Invite/upload_invite_media"));
        waitFor(() -> ((android.widget.ImageView) main.findViewById(R.id.videoBox)).getDrawable() != null);
        int calls = server.calls().size();
        ripple(main.findViewById(R.id.sendBtnRipple));
        offer = latestDialog();
        // With the free send used, the offer now reads Pay, and tapping it sends nothing on its
        // own.
        assertEquals("Pay", ((Button) offer.findViewById(R.id.payBtn)).getText().toString());
        ripple(offer.findViewById(R.id.payBtnRipple));
        ShadowLooper.idleMainLooper();
        assertFalse(server.calls().subList(calls, server.calls().size()).contains("Invite/send_invite"));
        // The purchase callback for com.favorable.invite is what brings the send call and the move
        // to My invites.
        invite.onProductPurchased("com.favorable.invite", null);
        waitFor(() -> server.calls().subList(calls, server.calls().size()).contains("Invite/send_invite"));
        waitFor(() -> "My invites".equals(MainTest.title(main)));
        // The first id in the sent list is taken as the newest invite. Its full info must carry
        // both a png image URL and an mp4 video URL.
        java.util.regex.Matcher newest = java.util.regex.Pattern.compile("\"id\":\"(\\d+)\"")
                .matcher(apiPost("Invite/getallsend_invites", "user_id", sender, "page_number", "1"));
        newest.find();
        String withVideo = apiPost("Invite/invite_fullinfo", "invite_id", newest.group(1));
        assertTrue(withVideo, withVideo.matches(".*\"image_url\":\"http[^\"]+png\",\"video_url\":\"http[^\"]+mp4\".*"));
    }
}

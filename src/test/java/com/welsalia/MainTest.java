/*
 * Robolectric tests of the main screen for a signed-up user: the drawer and home buttons swap the
 * fragment in the container and set the toolbar title, and Back returns Home or, from Home, opens
 * an exit dialog. They also cover sending the saved device token, the permission and GPS dialogs
 * raised on resume, and how location updates flow into preferences and the server. Each test first
 * calls user() so the preferences hold a profile, and only then builds MainActivity. Taps are real
 * touch events followed by idling the main looper, because the fragment changes they cause run
 * from posted work.
 */
package com.welsalia;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.location.LocationManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.welsalia.Activities.MainActivity;
import com.welsalia.Fragments.InviteFragment;
import com.welsalia.Fragments.MyInvitesFragment;
import com.welsalia.Services.LocationUpdateService;
import com.welsalia.fcm.RegistrationIntentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainTest extends AppTest {

    /**
     * Granting all five makes the permission dialog close on the next resume, and lets the
     * location test start without that dialog.
     */
    static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    /** A signed-up user with a profile, as the app stores it. */
    static String user(String phone) throws Exception {
        // The account is registered on the test server first, so the stored user_id is one the
        // server knows.
        String id = signUp(phone, "+1", "US");
        prefs("user_id", id, "user_phone_number", phone, "country", "US", "country_code", "+1", "first_name", "Ann", "last_name", "Lee", "is_inapp", "NO");
        return id;
    }

    static void tapDrawerItem(MainActivity main, int position) {
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recycler_view);
        View row = list.getChildAt(position);
        // Ten pixels in from the row's left edge and halfway down its height, so the touch lands
        // inside the row and not on a divider.
        float x = row.getLeft() + 10, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A DOWN and an UP at the same point, ten milliseconds apart, make a tap rather than a
        // drag.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        // The click handler's work, including the fragment transaction, runs only once the looper
        // is idled.
        ShadowLooper.idleMainLooper();
    }

    static String title(MainActivity main) {
        return ((TextView) main.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void drawerOpensEachScreenAndBackLeavesThroughTheExitDialog() throws Exception {
        // Drawer rows 0 to 3 are Home, Edit profile, My invites and Send invite, as the title
        // checks below show.
        user("5554445555");
        MainActivity main = main();
        assertEquals("Home", title(main));
        // Only the Edit profile screen shows the edit control, so it is checked on each screen.
        assertEquals(View.GONE, main.findViewById(R.id.edit).getVisibility());

        tapDrawerItem(main, 1);
        assertEquals("Edit profile", title(main));
        assertEquals(View.VISIBLE, main.findViewById(R.id.edit).getVisibility());
        main.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals("Home", title(main));

        tapDrawerItem(main, 2);
        assertEquals("My invites", title(main));
        assertEquals(View.GONE, main.findViewById(R.id.edit).getVisibility());
        Toolbar toolbar = (Toolbar) main.findViewById(R.id.tool_bar);
        // The toolbar's navigation button is a second way back to Home, besides onBackPressed.
        click(navigationButton(toolbar));
        assertEquals("Home", title(main));

        tapDrawerItem(main, 3);
        assertEquals("Send invite", title(main));
        main.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals("Home", title(main));

        // home chosen in the drawer over Edit profile is still the last screen
        tapDrawerItem(main, 1);
        tapDrawerItem(main, 0);
        assertEquals("Home", title(main));
        main.onBackPressed();
        // Back on Home does not finish the activity at once: it shows the exit dialog, where No
        // only dismisses it and Yes finishes.
        Dialog exit = latestDialog();
        ripple(exit.findViewById(R.id.noBtnRipple));
        assertFalse(exit.isShowing());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        ripple(latestDialog().findViewById(R.id.yesBtnRipple));
        assertTrue(main.isFinishing());
    }

    static View navigationButton(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // The navigation button is the toolbar's only ImageButton child, so the first one
            // found is taken.
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) {
                return toolbar.getChildAt(i);
            }
        }
        throw new AssertionError("no navigation button");
    }

    @Test
    public void homeButtonsOpenSendInviteAndMyInvites() throws Exception {
        user("5554446666");
        MainActivity main = main();
        // The two home buttons open the same screens as the drawer, and the container then holds
        // the matching fragment type.
        click(main.findViewById(R.id.sendInvites));
        assertEquals("Send invite", title(main));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.containerView) instanceof InviteFragment);
        main.onBackPressed();
        ShadowLooper.idleMainLooper();
        click(main.findViewById(R.id.myInvites));
        assertEquals("My invites", title(main));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.containerView) instanceof MyInvitesFragment);
    }

    @Test
    public void openingMainSendsTheSavedToken() throws Exception {
        String id = user("5554447777");
        // Running the registration service stores a device_id preference, which main() then sends
        // to the server for this user.
        Robolectric.buildIntentService(RegistrationIntentService.class, new Intent()).handleIntent();
        String token = pref("device_id");
        assertFalse(token.isEmpty());
        main();
        // The token is sent asynchronously, so the test polls the server instead of checking once.
        waitFor(() -> token.equals(server.tokenOf(id)));
    }

    @Test
    public void aServerErrorOnTheTokenLeavesMainOpen() throws Exception {
        user("5554441212");
        Robolectric.buildIntentService(RegistrationIntentService.class, new Intent()).handleIntent();
        // The server fails inside this block, and a failed token call must leave the activity
        // open.
        try (ServerError error = new ServerError()) {
            MainActivity main = main();
            allAnswered();
            assertFalse(main.isFinishing());
        }
    }

    @Test
    public void permissionAndGpsDialogsLeadToTheSettings() throws Exception {
        user("5554448888");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        // The location service is created before the activity is set up.
        locationService();
        MainActivity main = controller.setup().get();
        // The permission check runs on resume, so a pause and resume cycle brings up the dialog.
        controller.pause().resume();
        Dialog permission = latestDialog();
        click(permission.findViewById(R.id.go_to_settings));
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(main).getNextStartedActivityForResult().intent.getAction());
        // Another resume while permissions are still missing shows the dialog again.
        controller.pause().resume();
        Dialog again = latestDialog();
        assertTrue(again.isShowing());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        controller.pause().resume();
        assertFalse(again.isShowing());

        // Turning GPS off makes the activity request the location settings screen for a result.
        shadowOf(main.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        ShadowLooper.idleMainLooper();
        org.robolectric.shadows.ShadowActivity.IntentForResult resolution = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, resolution.intent.getAction());
        // Cancelling that request falls back to an AlertDialog, whose positive button opens the
        // location settings directly.
        shadowOf(main).receiveResult(resolution.intent, android.app.Activity.RESULT_CANCELED, null);
        android.support.v7.app.AlertDialog gps = (android.support.v7.app.AlertDialog) latestDialog();
        gps.getButton(Dialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent settings = shadowOf(main).getNextStartedActivity();
        // Other activities may have been started before it, so these are skipped until the
        // settings intent is found.
        while (settings != null && !Settings.ACTION_LOCATION_SOURCE_SETTINGS.equals(settings.getAction())) {
            settings = shadowOf(main).getNextStartedActivity();
        }
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
    }

    @Test
    public void locationFixesReachMainAndTheServer() throws Exception {
        String receiver = user("5554449999");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        LocationUpdateService service = locationService();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Start id 1 here and 2 further down, because the service is started twice.
        service.onStartCommand(new Intent(), 0, 1);
        ShadowLooper.idleMainLooper();
        TimerTest.fix(main, 12.5, 77.25);
        assertEquals("12.5", pref("current_latitude"));
        assertEquals("77.25", pref("current_longitude"));
        // Once a position is sent and the user has no accepted invite, the service stops itself
        // and stores not_accepted.
        waitFor(() -> shadowOf(service).isStoppedBySelf());
        assertEquals(main.getString(R.string.not_accepted), pref("is_accepted"));

        // MainActivity's binding keeps the service alive: its own updates have stopped
        int sent = java.util.Collections.frequency(server.calls(), "user/set_userlocation");
        // Eleven seconds are enough for any periodic sending to come due; an unchanged call count
        // then shows that the stopped service sent nothing more.
        ShadowLooper.idleMainLooper(11, java.util.concurrent.TimeUnit.SECONDS);
        TimerTest.fix(main, 12.55, 77.25);
        assertEquals("12.55", pref("current_latitude"));
        allAnswered();
        assertEquals(sent, java.util.Collections.frequency(server.calls(), "user/set_userlocation"));

        // accepting an invite starts the service again, and its fixes are sent again
        String sender = signUp("5554440000", "+1", "US");
        String invite = sendInvite(sender, "5554449999", "2030-01-01 10:00:00");
        apiPost("recevied/accept_inviterequest", "user_id", receiver, "invite_id", invite, "is_accept", "Accepted", "reason", "");
        // After the invite is accepted, the restarted service sends positions again and stores
        // already_accepted.
        service.onStartCommand(new Intent(), 0, 2);
        ShadowLooper.idleMainLooper(11, java.util.concurrent.TimeUnit.SECONDS);
        TimerTest.fix(main, 12.6, 77.25);
        waitFor(() -> main.getString(R.string.already_accepted).equals(pref("is_accepted")));
    }
}

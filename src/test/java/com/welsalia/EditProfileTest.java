/*
 * Robolectric tests of the profile editing screen, reached through drawer item 1 of MainActivity.
 * The first test walks through validation, a gallery photo, the save call, and a fresh launch that
 * reads the saved values back. The second delivers a camera result to a recreated activity and
 * expects the crop to start. The third checks error snackbars and that a failed save leaves the
 * stored first name unchanged. MainTest, ProfileTest and TimerTest helpers supply the user, the
 * drawer taps, the photo answers and the location fix.
 */
package com.welsalia;

import android.widget.EditText;
import android.widget.TextView;

import com.welsalia.Activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditProfileTest extends AppTest {

    @Test
    public void editProfileShowsEditsAndUpdatesTheNamesAndPhoto() throws Exception {
        String id = MainTest.user("5559991111");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MainTest.PERMISSIONS);
        MainActivity main = main();
        // Gives the activity a fix at 51.5072, -0.1276. The save later stores it as 51.5072 N,
        // 0.1276 W, the negative longitude becoming W.
        TimerTest.fix(main, 51.5072, -0.1276);
        MainTest.tapDrawerItem(main, 1);
        // The fields are read only after an Edit Address log entry appears, which the test takes
        // as the screen being ready.
        waitFor(() -> !ShadowLog.getLogsForTag("Edit Address").isEmpty());
        EditText first = (EditText) main.findViewById(R.id.firstName), last = (EditText) main.findViewById(R.id.lastname);
        assertEquals("Ann", first.getText().toString());
        // The name fields stay disabled until edit is tapped.
        assertFalse(first.isEnabled());
        assertEquals("(+1) 555-999-1111", ((TextView) main.findViewById(R.id.number)).getText().toString());

        click(main.findViewById(R.id.edit));
        assertTrue(first.isEnabled());
        first.setText("");
        ripple(main.findViewById(R.id.submitBtnRipple));
        assertEquals(main.getString(R.string.enter_first_name), snackbar(main));
        first.setText("Amy");
        // A single space counts as no last name, so whitespace-only input is refused as well.
        last.setText(" ");
        ripple(main.findViewById(R.id.submitBtnRipple));
        assertEquals(main.getString(R.string.enter_last_name), snackbar(main));
        last.setText("Low");

        click(main.findViewById(R.id.select_pic));
        ProfileTest.pickFromMenu("Gallery");
        // The gallery answer and the crop step come from ProfileTest. Tapping the photo afterwards
        // opens a dialog that holds an image view.
        ProfileTest.answerGalleryAndCrop(main, null);
        click(main.findViewById(R.id.userImage));
        assertNotNull(latestDialog().findViewById(R.id.image));

        ripple(main.findViewById(R.id.submitBtnRipple));
        // A successful save starts MainActivity again. The last server call is the detail update,
        // and the new first name and the uploaded photo URL end up in preferences.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("user/update_userdetail", server.calls().get(server.calls().size() - 1));
        assertEquals("51.5072 N, 0.1276 W", server.addressOf(id));
        assertEquals("Amy", pref("first_name"));
        assertTrue(pref("profile_image").startsWith(System.getProperty("base_url") + "uploads/"));

        // A new MainActivity shows the saved last name. Its photo menu dialog closes on back.
        MainActivity restarted = main();
        MainTest.tapDrawerItem(restarted, 1);
        assertEquals("Low", ((EditText) restarted.findViewById(R.id.lastname)).getText().toString());
        click(restarted.findViewById(R.id.select_pic));
        android.app.Dialog menu = latestDialog();
        assertTrue(menu.isShowing());
        restarted.onBackPressed();
        assertFalse(menu.isShowing());
    }

    @Test
    public void aPhotoTakenWhileTheScreenWasRecreatedReachesTheCrop() throws Exception {
        MainTest.user("5559993333");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MainTest.PERMISSIONS);
        locationService();
        org.robolectric.android.controller.ActivityController<MainActivity> controller = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup();
        MainTest.tapDrawerItem(controller.get(), 1);
        click(controller.get().findViewById(R.id.edit));
        click(controller.get().findViewById(R.id.select_pic));
        ProfileTest.pickFromMenu("Camera");
        // The camera request is captured before recreation so its request code can be replayed on
        // the new activity.
        org.robolectric.shadows.ShadowActivity.IntentForResult camera = shadowOf(controller.get()).getNextStartedActivityForResult();
        ProfileTest.takePhoto(camera.intent);
        // recreate destroys and rebuilds the activity, so the camera result has to reach the new
        // instance.
        MainActivity main = controller.recreate().get();
        // onActivityResult is protected on Activity, so it is called by reflection with the
        // captured request code, RESULT_OK and an empty Intent.
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(android.app.Activity.class, main, "onActivityResult",
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, camera.requestCode),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, android.app.Activity.RESULT_OK),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(android.content.Intent.class, new android.content.Intent()));
        waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        // The photo taken before recreation must still lead to CropImage being started for a
        // result.
        assertEquals(crop_lib.CropImage.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void profileTroubleIsShownAndTheScreenStays() throws Exception {
        String id = MainTest.user("5559992222");
        // Points preferences at user 999999 with an empty first name, so the save is answered with
        // Unknown user.
        prefs("user_id", "999999", "first_name", "");
        MainActivity main = main();
        MainTest.tapDrawerItem(main, 1);
        click(main.findViewById(R.id.edit));
        ((EditText) main.findViewById(R.id.firstName)).setText("Amy");
        ((EditText) main.findViewById(R.id.lastname)).setText("Low");
        ripple(main.findViewById(R.id.submitBtnRipple));
        waitFor(() -> "Unknown user".equals(snackbar(main)));
        // Advances the clock four seconds so delayed work from the first error has run before the
        // second attempt.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);

        prefs("user_id", id, "first_name", "Ann");
        try (ServerError error = new ServerError()) {
            ripple(main.findViewById(R.id.submitBtnRipple));
            waitFor(() -> "Internal Server Error".equals(snackbar(main)));
        }
        // Neither failed save changed the stored first name, which stays Ann as set before the
        // second attempt.
        assertEquals("Ann", pref("first_name"));
    }
}

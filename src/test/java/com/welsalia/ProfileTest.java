/*
 * Robolectric tests of the complete-profile form: validation order, choosing a photo from the
 * gallery or camera and passing it through the crop screen, registering and then updating the
 * profile on the server, and the form staying open when the server refuses. External apps are
 * played by the test. Their started intents are taken from the activity's shadow and answered with
 * receiveResult, and the crop activity is built from its own request intent. The photo helpers
 * write a real PNG, so the app has a readable image to decode and crop.
 */
package com.welsalia;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.welsalia.Activities.MainActivity;
import com.welsalia.Activities.completeProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import crop_lib.CropImage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends AppTest {

    /**
     * Unlike the main-screen list, this one also grants READ_EXTERNAL_STORAGE, which the gallery
     * image path needs.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    /** The photo menu's item, as a user picks it. */
    static void pickFromMenu(String item) {
        // The menu is the most recent dialog; its content view's first child holds one Button per
        // choice.
        Dialog menu = latestDialog();
        ViewGroup list = (ViewGroup) menu.findViewById(android.R.id.content);
        ViewGroup buttons = (ViewGroup) list.getChildAt(0);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            // Every button whose text matches is clicked, and nothing happens if none matches.
            if (((Button) buttons.getChildAt(i)).getText().toString().equals(item)) {
                click(buttons.getChildAt(i));
            }
        }
    }

    /** Answers the gallery with a new image and the crop screen with its Save; returns the crop result. */
    static void answerGalleryAndCrop(Activity activity, android.support.v4.app.Fragment fragment) throws Exception {
        // A real PNG in the cache dir stands for the picked gallery image, given back by its file
        // Uri.
        File image = photo(new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png"));
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        // The crop request is started asynchronously after the gallery result, so it is awaited
        // before being taken.
        waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult cropRequest = shadow.getNextStartedActivityForResult();
        assertEquals(CropImage.class.getName(), cropRequest.intent.getComponent().getClassName());
        CropImage crop = Robolectric.buildActivity(CropImage.class, cropRequest.intent).setup().get();
        ViewGroup cropLayout = (ViewGroup) ((ViewGroup) crop.findViewById(android.R.id.content)).getChildAt(0);
        // The crop layout's second child is the Save control; clicking it sets RESULT_OK and an
        // intent on the crop activity.
        click(cropLayout.getChildAt(1));
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        shadow.receiveResult(cropRequest.intent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        // Drains the plain started-activity queue so later peekNextStartedActivity checks see only
        // new starts.
        while (shadow.getNextStartedActivity() != null) {
            // the picker and the crop screen, both answered
        }
    }

    @Test
    public void completeProfileRegistersWithAPhotoThenUpdates() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        String id = signUp("5553334444", "+1", "US");
        prefs("user_id", id, "user_phone_number", "5553334444", "country", "US", "country_code", "+1");
        completeProfileActivity form = Robolectric.buildActivity(completeProfileActivity.class).setup().get();
        // Negative latitude -33.8688 with longitude 151.2093 is later sent as "33.8688 S, 151.2093
        // E".
        TimerTest.fix(form, -33.8688, 151.2093);
        waitFor(() -> !form.displaylocation.isEmpty());
        EditText first = (EditText) form.findViewById(R.id.firstName), last = (EditText) form.findViewById(R.id.lastname);

        // Validation runs in order: a tap on the empty picture asks for an image first, then
        // submit asks for the first name and then the last name.
        click(form.findViewById(R.id.userImage));
        assertEquals(form.getString(R.string.select_image), snackbar(form));
        ripple(form.findViewById(R.id.submitBtnRipple));
        assertEquals(form.getString(R.string.enter_first_name), snackbar(form));
        first.setText("Ann");
        ripple(form.findViewById(R.id.submitBtnRipple));
        assertEquals(form.getString(R.string.enter_last_name), snackbar(form));
        last.setText("Lee");

        ImageView picture = (ImageView) form.findViewById(R.id.userImage);
        Drawable before = picture.getDrawable();
        click(form.findViewById(R.id.select_pic));
        pickFromMenu("Gallery");
        answerGalleryAndCrop(form, null);
        // The crop result replaces the picture's drawable, so identity against the earlier
        // drawable shows that it arrived.
        waitFor(() -> picture.getDrawable() != before);
        click(picture);
        assertNotNull(latestDialog().findViewById(R.id.image));

        ripple(form.findViewById(R.id.submitBtnRipple));
        waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), nextStarted(form).getComponent().getClassName());
        assertEquals("user/user_register", server.calls().get(server.calls().size() - 1));
        assertEquals("33.8688 S, 151.2093 E", server.addressOf(id));
        assertEquals("Ann", pref("first_name"));
        assertEquals("Lee", pref("last_name"));
        assertTrue(pref("profile_image"), pref("profile_image").startsWith(System.getProperty("base_url") + "uploads/"));
        try (java.io.InputStream uploaded = new java.net.URL(pref("profile_image")).openStream()) {
            // A JPEG file starts with byte 0xFF and a PNG with 0x89, so the first byte shows that
            // the cropped output was uploaded.
            assertEquals("the crop screen's JPEG, not the picked PNG", 0xFF, uploaded.read());
        }

        // A second form is pre-filled from the stored profile, and its submit goes to
        // update_userdetail rather than user_register.
        completeProfileActivity again = Robolectric.buildActivity(completeProfileActivity.class).setup().get();
        assertEquals("Ann", ((EditText) again.findViewById(R.id.firstName)).getText().toString());
        ((EditText) again.findViewById(R.id.lastname)).setText("Lane");
        ripple(again.findViewById(R.id.submitBtnRipple));
        waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals("user/update_userdetail", server.calls().get(server.calls().size() - 1));
        assertEquals("Lane", pref("last_name"));
    }

    @Test
    public void registrationTroubleIsShownAndTheFormStays() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // User id 999999 was never signed up, so the server answers "Unknown user".
        prefs("user_id", "999999", "user_phone_number", "5553335555", "country", "US", "country_code", "+1");
        completeProfileActivity form = Robolectric.buildActivity(completeProfileActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.firstName)).setText("Ann");
        ((EditText) form.findViewById(R.id.lastname)).setText("Lee");
        ripple(form.findViewById(R.id.submitBtnRipple));
        waitFor(() -> "Unknown user".equals(snackbar(form)));
        org.robolectric.shadows.ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);
        try (ServerError error = new ServerError()) {
            ripple(form.findViewById(R.id.submitBtnRipple));
            waitFor(() -> "Internal Server Error".equals(snackbar(form)));
            org.robolectric.shadows.ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);
            // With stored names, the new form takes the update path; that fails under the server
            // error too, and still nothing is started.
            prefs("first_name", "Ann", "last_name", "Lee");
            completeProfileActivity again = Robolectric.buildActivity(completeProfileActivity.class).setup().get();
            ripple(again.findViewById(R.id.submitBtnRipple));
            waitFor(() -> "Internal Server Error".equals(snackbar(again)));
            assertEquals(null, shadowOf(again).peekNextStartedActivity());
        }
        assertEquals(null, shadowOf(form).peekNextStartedActivity());
    }

    /** The camera's part: it writes a photo where the picker asked, the provider's "photos" being the app's files/pictures. */
    static void takePhoto(Intent camera) throws Exception {
        Uri output = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        // The photo goes where the picker's EXTRA_OUTPUT Uri points, using only the Uri's last
        // segment under files/pictures.
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "pictures/" + output.getLastPathSegment());
        // The pictures directory may not exist yet, so it is created before writing.
        photo.getParentFile().mkdirs();
        photo(photo);
    }

    /** Writes a small PNG photo to that file and returns it. */
    static File photo(File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void aPhotoTakenWhileTheFormWasRecreatedReachesTheCrop() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        prefs("user_id", signUp("5553336666", "+1", "US"), "user_phone_number", "5553336666");
        org.robolectric.android.controller.ActivityController<completeProfileActivity> controller =
                Robolectric.buildActivity(completeProfileActivity.class).setup();
        click(controller.get().findViewById(R.id.select_pic));
        pickFromMenu("Camera");
        ShadowActivity.IntentForResult camera = shadowOf(controller.get()).getNextStartedActivityForResult();
        takePhoto(camera.intent);
        // Recreating gives a new activity instance, which must still know where the camera wrote
        // its photo.
        completeProfileActivity form = controller.recreate().get();
        // The result intent is empty because the camera wrote to EXTRA_OUTPUT, so the photo is
        // found only through that stored location.
        form.onActivityResult(camera.requestCode, Activity.RESULT_OK, new Intent());
        waitFor(() -> shadowOf(form).peekNextStartedActivityForResult() != null);
        assertEquals(CropImage.class.getName(), shadowOf(form).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}

/*
 * Drives the sign-in screens under Robolectric: the splash, phone entry, code check and login
 * screens, each built by its activity controller and pressed through its ripple buttons. Each step
 * is checked by the snackbar text shown or by the next intent the activity started. A test server,
 * reached through the inherited server field and the signUp, api, prefs and pref helpers, issues
 * the codes and holds the users, so routing depends on what was stored there and in preferences
 * beforehand. ServerError switches that server into failure for the length of a try block.
 */
package com.welsalia;

import android.widget.Spinner;
import android.widget.VideoView;

import com.welsalia.Activities.PhoneNumberActivity;
import com.welsalia.Activities.SplashActivity;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.TextView;

import com.welsalia.Activities.LoginActivity;
import com.welsalia.Activities.MainActivity;
import com.welsalia.Activities.OTPActivity;
import com.welsalia.Activities.completeProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignInTest extends AppTest {

    @Test
    public void splashWithNothingStoredOpensPhoneEntryWithTheCountries() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        VideoView video = (VideoView) splash.findViewById(R.id.splashvideo);
        // The splash moves on only when its video ends, so the test ends it by calling the
        // shadow's completion listener directly.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        // The intent is read at once with no waitFor, so with nothing stored the splash must start
        // phone entry during the completion call itself.
        android.content.Intent next = nextStarted(splash);
        assertEquals(PhoneNumberActivity.class.getName(), next.getComponent().getClassName());

        PhoneNumberActivity phone = Robolectric.buildActivity(PhoneNumberActivity.class, next).setup().get();
        Spinner spinner = (Spinner) phone.findViewById(R.id.chooseCountry);
        // The list holds 246 entries and the first country sits at index 1; entry 0 is not a
        // country, as the select_country refusal below shows.
        assertEquals(246, spinner.getAdapter().getCount());
        assertEquals("Afghanistan", spinner.getAdapter().getItem(1));
    }

    @Test
    public void phoneEntrySendsACode() {
        // A SIM country of "us" is what makes the screen preselect United States and show +1,
        // checked next.
        shadowOf((TelephonyManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("us");
        PhoneNumberActivity phone = Robolectric.buildActivity(PhoneNumberActivity.class).setup().get();
        Spinner spinner = (Spinner) phone.findViewById(R.id.chooseCountry);
        TextView dial = (TextView) phone.findViewById(R.id.countryCode);
        EditText number = (EditText) phone.findViewById(R.id.enterPhoneNumber);
        assertEquals("United States", spinner.getSelectedItem());
        assertEquals("+1", dial.getText().toString());
        // Typing one character at a time lets the number field's formatting add the dashes as
        // keystrokes arrive, turning 5551234567 into 555-123-4567.
        for (char c : "5551234567".toCharArray()) {
            number.append(String.valueOf(c));
        }
        assertEquals("555-123-4567", number.getText().toString());

        // With entry 0 selected the press must be refused with select_country before any number is
        // checked.
        spinner.setSelection(0);
        // Idling lets the spinner's posted selection callback run, so the activity sees the new
        // selection before the button is pressed.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        ripple(phone.findViewById(R.id.nextBtnRipple));
        assertEquals(phone.getString(R.string.select_country), snackbar(phone));

        // The country is found by name, not by a fixed index, and the search skips entry 0.
        for (int i = 1; i < spinner.getCount(); i++) {
            if ("United States".equals(spinner.getAdapter().getItem(i))) {
                spinner.setSelection(i);
            }
        }
        number.setText("");
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        ripple(phone.findViewById(R.id.nextBtnRipple));
        // An empty number is refused with enter_phone even though a country is now chosen.
        assertEquals(phone.getString(R.string.enter_phone), snackbar(phone));

        // The dashed text must reach the code screen as 5551234567, so the dashes are stripped
        // before sending.
        number.setText("555-123-4567");
        ripple(phone.findViewById(R.id.nextBtnRipple));
        // Sending goes through the test server, so the next activity starts later and must be
        // waited for.
        waitFor(() -> shadowOf(phone).peekNextStartedActivity() != null);
        Intent otp = nextStarted(phone);
        assertEquals(OTPActivity.class.getName(), otp.getComponent().getClassName());
        assertEquals("5551234567", otp.getStringExtra("phone_number"));
        assertEquals("US", otp.getStringExtra("country_code"));
        assertEquals("+1", otp.getStringExtra("dial_code"));
        // The confirmation snackbar stays on the phone screen even after the code screen was
        // started.
        assertEquals("Verification code sent to +1 5551234567", snackbar(phone));
        // The server keys issued codes by number and dial code, so a code must now exist for this
        // pair.
        assertNotNull(server.codeFor("5551234567", "+1"));
    }

    /**
     * Builds a fresh splash, ends its video and returns the class it starts; it waits because
     * routing a stored user can finish only after a server answer.
     */
    private String splashGoesTo() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf((VideoView) splash.findViewById(R.id.splashvideo)).getOnCompletionListener().onCompletion(null);
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return nextStarted(splash).getComponent().getClassName();
    }

    @Test
    public void splashRoutesByTheStoredUser() throws Exception {
        // Stored id and phone with no first name lead to profile completion; adding first_name Ann
        // leads to MainActivity; replacing only the id with 999999 sends the user back to phone
        // entry.
        String userId = signUp("5550001111", "+1", "US");
        prefs("user_id", userId, "user_phone_number", "5550001111");
        assertEquals(completeProfileActivity.class.getName(), splashGoesTo());
        prefs("first_name", "Ann");
        assertEquals(MainActivity.class.getName(), splashGoesTo());
        prefs("user_id", "999999");
        assertEquals(PhoneNumberActivity.class.getName(), splashGoesTo());
    }

    @Test
    public void otpChecksTheCodeAndStoresTheUser() throws Exception {
        // A code is requested through the API first so the server holds one for this number before
        // the screen opens; %2B is the URL-encoded plus sign of +1.
        api("user/send_verifytoken?phone_number=5552223333&country=US&country_code=%2B1");
        Intent extras = new Intent().putExtra("phone_number", "5552223333").putExtra("country_code", "US").putExtra("dial_code", "+1");
        OTPActivity otp = Robolectric.buildActivity(OTPActivity.class, extras).setup().get();
        EditText code = (EditText) otp.findViewById(R.id.otpNumber);

        // An empty code is refused on the screen with enter_otp.
        ripple(otp.findViewById(R.id.nextBtnRipple));
        assertEquals(otp.getString(R.string.enter_otp), snackbar(otp));

        ripple(otp.findViewById(R.id.resendOTPBtnRipple));
        waitFor(() -> "Verification code sent to +1 5552223333".equals(snackbar(otp)));

        // The code is read after the resend, so it is the one the server currently holds.
        String right = server.codeFor("5552223333", "+1");
        // Picks a wrong code sure to differ from the right one: 1111 when the right one is 0000,
        // otherwise 0000.
        code.setText(right.equals("0000") ? "1111" : "0000");
        ripple(otp.findViewById(R.id.nextBtnRipple));
        waitFor(() -> "Invalid verification code".equals(snackbar(otp)));
        // A rejected code must leave the screen where it is.
        assertEquals(null, shadowOf(otp).peekNextStartedActivity());

        code.setText(right);
        ripple(otp.findViewById(R.id.nextBtnRipple));
        waitFor(() -> shadowOf(otp).peekNextStartedActivity() != null);
        assertEquals(completeProfileActivity.class.getName(), nextStarted(otp).getComponent().getClassName());
        // A newly verified user is stored with the server's id, the country, dial code and number
        // given, an empty first_name and is_inapp NO, and is sent on to complete the profile.
        assertNotNull(pref("user_id"));
        assertEquals("US", pref("country"));
        assertEquals("+1", pref("country_code"));
        assertEquals("5552223333", pref("user_phone_number"));
        assertEquals("", pref("first_name"));
        assertEquals("NO", pref("is_inapp"));
    }

    @Test
    public void serverTroubleIsShownAndEachScreenStays() throws Exception {
        String userId = signUp("5550002222", "+1", "US");
        prefs("user_id", userId, "user_phone_number", "5550002222");
        shadowOf((TelephonyManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("us");
        // ServerError is closed by try-with-resources, so the server fails only inside this block;
        // each screen must show the server's error text and start nothing.
        try (ServerError error = new ServerError()) {
            PhoneNumberActivity phone = Robolectric.buildActivity(PhoneNumberActivity.class).setup().get();
            ((EditText) phone.findViewById(R.id.enterPhoneNumber)).setText("555-123-4567");
            ripple(phone.findViewById(R.id.nextBtnRipple));
            waitFor(() -> "Internal Server Error".equals(snackbar(phone)));
            assertNull(shadowOf(phone).peekNextStartedActivity());
            // Advances the main looper four seconds so work this screen posted with a delay runs
            // before the next screen is built.
            ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);

            Intent extras = new Intent().putExtra("phone_number", "5550002222").putExtra("country_code", "US").putExtra("dial_code", "+1");
            OTPActivity otp = Robolectric.buildActivity(OTPActivity.class, extras).setup().get();
            ((EditText) otp.findViewById(R.id.otpNumber)).setText("1234");
            ripple(otp.findViewById(R.id.nextBtnRipple));
            waitFor(() -> "Internal Server Error".equals(snackbar(otp)));
            ripple(otp.findViewById(R.id.resendOTPBtnRipple));
            // The resend press is settled with allAnswered rather than a snackbar wait, then the
            // screen must still not have moved on.
            allAnswered();
            assertNull(shadowOf(otp).peekNextStartedActivity());
            ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);

            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            shadowOf((VideoView) splash.findViewById(R.id.splashvideo)).getOnCompletionListener().onCompletion(null);
            waitFor(() -> "Internal Server Error".equals(snackbar(splash)));
            assertNull(shadowOf(splash).peekNextStartedActivity());
            ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);

            // After refuse the server no longer answers at all, and the splash must show
            // no_internet_connection instead of the server's error.
            error.refuse();
            SplashActivity offline = Robolectric.buildActivity(SplashActivity.class).setup().get();
            shadowOf((VideoView) offline.findViewById(R.id.splashvideo)).getOnCompletionListener().onCompletion(null);
            waitFor(() -> offline.getString(R.string.no_internet_connection).equals(snackbar(offline)));
            assertNull(shadowOf(offline).peekNextStartedActivity());
        }
    }

    @Test
    public void loginScreenOpensMainOrSignUp() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ripple(login.findViewById(R.id.loginBtnRipple));
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        // A fresh LoginActivity is built so the sign-up press is checked on an activity that has
        // started nothing before; both presses start their activity without any wait.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ripple(login.findViewById(R.id.lsignUpBtnRipple));
        assertEquals(PhoneNumberActivity.class.getName(), nextStarted(login).getComponent().getClassName());
    }
}

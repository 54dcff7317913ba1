package com.welsalia;

import android.widget.Spinner;
import android.widget.VideoView;

import com.welsalia.Activities.PhoneNumberActivity;
import com.welsalia.Activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignInTest extends AppTest {

    @Test
    public void splashWithNothingStoredOpensPhoneEntryWithTheCountries() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        VideoView video = (VideoView) splash.findViewById(R.id.splashvideo);
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        android.content.Intent next = nextStarted(splash);
        assertEquals(PhoneNumberActivity.class.getName(), next.getComponent().getClassName());

        PhoneNumberActivity phone = Robolectric.buildActivity(PhoneNumberActivity.class, next).setup().get();
        Spinner spinner = (Spinner) phone.findViewById(R.id.chooseCountry);
        assertEquals(246, spinner.getAdapter().getCount());
        assertEquals("Afghanistan", spinner.getAdapter().getItem(1));
    }
}

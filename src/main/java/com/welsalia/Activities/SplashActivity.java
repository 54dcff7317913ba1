/*
 * Plays the bundled splash video and, when it ends, chooses the next screen from what SharePref
 * holds. Before that, onCreate starts RegistrationIntentService only if checkPlayServices reports
 * Google Play services as available. With no stored user_id the user goes to PhoneNumberActivity.
 * With a stored id and internet, userExist asks the server and routes from its reply. Without
 * internet a snackbar is shown and the splash screen stays.
 */
package com.welsalia.Activities;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import butterknife.ButterKnife;

import com.welsalia.Interfaces.ApiInterface;
import com.welsalia.R;
import com.welsalia.Utils.ApiClient;
import com.welsalia.Utils.ConstantsUtils;
import com.welsalia.Utils.MyApplication;
import com.welsalia.Utils.SharePref;
import com.welsalia.Wrapper.User_Exists_Wrapper;
import com.welsalia.fcm.RegistrationIntentService;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends AppCompatActivity {
    VideoView splashvideo;
    RelativeLayout parentLayout;


    /**
     * Request code passed with the Play services error dialog.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    /**
     * Filled from SharePref when the video completes and sent by userExist, so userExist must run
     * after that.
     */
    String user_id="";
    String phone_number="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Keeps the display on during the splash.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ButterKnife.bind(this);

        splashvideo = (VideoView) findViewById(R.id.splashvideo);

        parentLayout = (RelativeLayout) findViewById(R.id.parentLayout);

        // Without Play services the registration service is not started, but startup still goes on
        // to the video.
        if (checkPlayServices()) {
            Intent intent = new Intent(this, RegistrationIntentService.class);
            startService(intent);
        }

        // android.resource URI of the raw video, built from the package name and the resource id.
        String path = "android.resource://" + getPackageName() + "/" + R.raw.splash_video;

        splashvideo.setVideoURI(Uri.parse(path));

        // Playback starts only once the player is prepared. The next screen is chosen only when
        // playback completes.
        splashvideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                try {
                    splashvideo.requestFocus();
                    splashvideo.start();
                } catch (Exception ex) {
                    System.out.printf("Error playing video %s\n", ex);
                }
            }
        });

        splashvideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Both values are read afresh each time playback completes.
                user_id  = SharePref.getSharePrefStringValue("user_id", "");
                phone_number  = SharePref.getSharePrefStringValue("user_phone_number", "");

                // Each branch that opens another screen also finishes this one, so Back does not
                // return to the splash.
                if (user_id.equalsIgnoreCase("")) {
                    if (TextUtils.isEmpty(SharePref.getSharePrefStringValue("user_id", ""))) {
                        startActivity(new Intent(SplashActivity.this, PhoneNumberActivity.class));
                        finish();
                    }
                } else {
                    if (ConstantsUtils.cd.isConnectingToInternet()) {
                        userExist();
                    } else {
                        MyApplication.showSnackbar(SplashActivity.this, parentLayout, getResources().getString(R.string.no_internet_connection));
                    }
                }
            }
        });
        Log.d("user_id", MyApplication.getUserId_2());
    }

    /**
     * Returns true only for SUCCESS. For any other code it returns false, first showing Google's
     * resolution dialog when the user can resolve the error.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability.getErrorDialog(this, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST)
                        .show();
            }
            return false;
        }
        return true;
    }

    /**
     * Asks the server whether user_id and phone_number belong to a known user. The call runs
     * asynchronously, and its callback does the routing.
     */
    public void userExist() {
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        Call<User_Exists_Wrapper> responseCallback = api.userExists(user_id, phone_number);
        responseCallback.enqueue(new Callback<User_Exists_Wrapper>() {
            @Override
            public void onResponse(Call<User_Exists_Wrapper> call, Response<User_Exists_Wrapper> response) {
                // Known users go to profile completion if no first_name is stored, otherwise to
                // MainActivity. Unknown users go back to phone entry. An error status has no body:
                // its reason phrase is shown and the splash screen stays, as without internet.
                if (response.body() == null) {
                    MyApplication.showSnackbar(SplashActivity.this, parentLayout, response.message());
                } else if (response.body().isStatus()) {
                    if (TextUtils.isEmpty(SharePref.getSharePrefStringValue("first_name", ""))) {
                        startActivity(new Intent(SplashActivity.this, completeProfileActivity.class));
                        finish();
                    } else {
                        startActivity(new Intent(SplashActivity.this, MainActivity.class));
                        finish();
                    }
                } else {
                    startActivity(new Intent(SplashActivity.this, PhoneNumberActivity.class));
                    finish();
                }
            }

            @Override
            public void onFailure(Call<User_Exists_Wrapper> call, Throwable t) {
                Log.e("Error", t.toString());
                // Told as without internet: the splash screen stays.
                MyApplication.showSnackbar(SplashActivity.this, parentLayout, getResources().getString(R.string.no_internet_connection));
            }
        });
    }
}

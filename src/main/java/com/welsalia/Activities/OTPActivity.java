/*
 * Verifies a one-time code for the phone number handed over by the previous screen, and can ask
 * for a new code. The phone number, country code and dial code come from intent extras and are
 * reused by both requests. The next button requires a non-empty trimmed code and a connection;
 * submitPhoneNumber then calls the verification endpoint. On a true status it stores the returned
 * user fields through SharePref and opens completeProfileActivity in a new task. resendOTP calls
 * the token endpoint and shows the server's message. Both requests show a progress dialog that
 * each callback closes first.
 */
package com.welsalia.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.andexert.library.RippleView;
import com.welsalia.Interfaces.ApiInterface;
import com.welsalia.R;
import com.welsalia.Utils.ApiClient;
import com.welsalia.Utils.ConstantsUtils;
import com.welsalia.Utils.MyApplication;
import com.welsalia.Utils.SharePref;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OTPActivity extends AppCompatActivity {
    @BindView(R.id.logo)
    ImageView logo;
    @BindView(R.id.otpNumber)
    EditText otpNumber;
    @BindView(R.id.nextBtn)
    Button nextBtn;
    @BindView(R.id.parentLayout)
    RelativeLayout parentLayout;
    @BindView(R.id.resendOTP)
    Button resendOTP;

    /**
     * These ripple views are looked up by hand, not bound by ButterKnife. The listeners sit on
     * them rather than on nextBtn or resendOTP, so actions fire after the ripple ends.
     */
    RippleView nextBtnRipple, resendOTPBtnRipple;
    /**
     * These start as "", but getStringExtra returns null for a missing extra, so any of them can
     * become null and be sent that way.
     */
    private String phone_number = "";
    private String country_code = "";
    private String dial_code = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ButterKnife.bind(OTPActivity.this);
        nextBtnRipple = (RippleView) findViewById(R.id.nextBtnRipple);
        resendOTPBtnRipple = (RippleView) findViewById(R.id.resendOTPBtnRipple);

        try {
            phone_number = getIntent().getStringExtra("phone_number");
            country_code = getIntent().getStringExtra("country_code");
            dial_code = getIntent().getStringExtra("dial_code");
        } catch (Exception e) {
            e.printStackTrace();
        }

        nextBtnRipple.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // Because of trim(), input made only of whitespace counts as empty and shows the
                // enter-OTP snackbar.
                if (TextUtils.isEmpty(otpNumber.getText().toString().trim())) {
                    MyApplication.showSnackbar(OTPActivity.this, parentLayout, getResources().getString(R.string.enter_otp));
                } else {
                    // The request is only sent when the connectivity check passes. Otherwise a
                    // snackbar reports that there is no connection.
                    if (ConstantsUtils.cd.isConnectingToInternet()) {
                        String otp = otpNumber.getText().toString().trim();
                        submitPhoneNumber(phone_number, otp);
                    } else {
                        MyApplication.showSnackbar(OTPActivity.this, parentLayout, getResources().getString(R.string.no_internet_connection));
                    }
                }

            }
        });

        resendOTPBtnRipple.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                if (ConstantsUtils.cd.isConnectingToInternet()) {
                    resendOTP();
                } else {
                    MyApplication.showSnackbar(OTPActivity.this, parentLayout, getResources().getString(R.string.no_internet_connection));
                }
            }
        });
    }

    /**
     * The phone_number parameter shadows the field. country_code and dial_code are still read from
     * the fields set in onCreate.
     */
    private void submitPhoneNumber(String phone_number, String otp) {
        MyApplication.DialogStart(OTPActivity.this);
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        Call<ResponseBody> responseCallback = api.verificationConfirm(phone_number, otp, country_code, dial_code);
        // enqueue runs asynchronously, and Retrofit on Android delivers the callbacks on the main
        // thread. That is why they can show snackbars and start activities directly.
        responseCallback.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                MyApplication.DialogStop();
                // An error status has no body: its reason phrase is shown.
                if (response.body() == null) {
                    MyApplication.showSnackbar(OTPActivity.this, parentLayout, response.message());
                    return;
                }
                try {
                    // Only the first line of the body is read, so the JSON must arrive on a single
                    // line, or parsing fails.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(response.body().byteStream()));
                    String output = reader.readLine();
                    Log.d("Output", output);
                    try {
                        JSONObject jsonObj = new JSONObject(output);
                        // A missing "status" key throws JSONException. The catch below only logs
                        // it, so the user sees no message.
                        if (jsonObj.getBoolean("status")) {
                            MyApplication.showSnackbar(OTPActivity.this, parentLayout, jsonObj.getString("message"));
                            // A missing "data" object throws after the success snackbar has
                            // already appeared. In that case nothing is saved and no navigation
                            // happens.
                            JSONObject data = jsonObj.getJSONObject("data");
                            String user_id = MyApplication.getkeyValue_Str(data, "user_id");
                            String country = MyApplication.getkeyValue_Str(data, "country");
                            // This local country_code shadows the field. The server's value is
                            // what gets stored, and the field stays as passed in.
                            String country_code = MyApplication.getkeyValue_Str(data, "country_code");
                            String user_phone_number = MyApplication.getkeyValue_Str(data, "phone_number");
                            String first_name = MyApplication.getkeyValue_Str(data, "first_name");
                            String last_name = MyApplication.getkeyValue_Str(data, "last_name");
                            String profile_img = MyApplication.getkeyValue_Str(data, "profile_img");
                            String is_inapp = MyApplication.getkeyValue_Str(data, "is_inapp");
                            SharePref.savesharePrefStringValue("user_id", user_id);
                            SharePref.savesharePrefStringValue("country", country);
                            SharePref.savesharePrefStringValue("country_code", country_code);
                            SharePref.savesharePrefStringValue("user_phone_number", user_phone_number);
                            SharePref.savesharePrefStringValue("first_name",first_name);
                            SharePref.savesharePrefStringValue("last_name",last_name);
                            // The stored key "profile_image" differs from the JSON key
                            // "profile_img", so readers must use the stored name.
                            SharePref.savesharePrefStringValue("profile_image",profile_img);
                            SharePref.savesharePrefStringValue("is_inapp",is_inapp);

                            // NEW_TASK with CLEAR_TASK drops the login and OTP screens from the
                            // back stack before profile completion.
                            startActivity(new Intent(OTPActivity.this, completeProfileActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                            finish();
                        } else {
                            // A false status shows the server's message and keeps this screen
                            // open, so the user can retry.
                            MyApplication.showSnackbar(OTPActivity.this, parentLayout, jsonObj.getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure or exception closes the dialog and is only logged; the user
                // gets no message.
                MyApplication.DialogStop();
                Log.e("Error", t.toString());
            }
        });
    }


    /**
     * Sends the same three field values used for verification, to request a fresh code.
     */
    private void resendOTP() {
        MyApplication.DialogStart(OTPActivity.this);
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        Call<ResponseBody> responseCallback = api.sendVerificationToken(phone_number, country_code, dial_code);
        responseCallback.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                MyApplication.DialogStop();
                if (response.body() == null) {
                    MyApplication.showSnackbar(OTPActivity.this, parentLayout, response.message());
                    return;
                }
                try {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(response.body().byteStream()));
                    String output = reader.readLine();
                    Log.d("Output", output);
                    try {
                        JSONObject jsonObj = new JSONObject(output);
                        // Either status value shows the server's message. The screen stays open so
                        // the new code can be entered.
                        if (jsonObj.getBoolean("status")) {
                            MyApplication.showSnackbar(OTPActivity.this, parentLayout, jsonObj.getString("message"));
                        } else {
                            MyApplication.showSnackbar(OTPActivity.this, parentLayout, jsonObj.getString("message"));
                        }
                    } catch (JSONException e) {
                        // A malformed body is only logged, so no message appears.
                        e.printStackTrace();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                MyApplication.DialogStop();
                Log.e("Error", t.toString());
            }
        });
    }
}

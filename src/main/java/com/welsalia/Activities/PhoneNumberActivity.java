/*
 * Lets the user pick a country and enter a phone number, then asks the server to send a
 * verification token and opens OTPActivity on success. onCreate parses the dialling-code asset
 * into countryList and the parallel name array that feeds the spinner, then preselects the SIM's
 * country. onItemSelected copies the chosen entry's dial code and ISO code into countryCode,
 * dial_code and country_code_selected. PhoneTextWatcher reads country_code_selected to decide on
 * dash formatting, and shares the outer length field as its state. The next-button handler
 * validates the input and passes the dash-free number to submitPhoneNumber, which sends both codes
 * along.
 */
package com.welsalia.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.andexert.library.RippleView;
import com.welsalia.Interfaces.ApiInterface;
import com.welsalia.R;
import com.welsalia.Utils.ApiClient;
import com.welsalia.Utils.ConstantsUtils;
import com.welsalia.Utils.MyApplication;
import com.welsalia.Wrapper.CountryWrapper;

import fr.ganfra.materialspinner.MaterialSpinner;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registered as the spinner's item listener in onCreate, so selection changes arrive in
 * onItemSelected.
 */
public class PhoneNumberActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    @BindView(R.id.logo)
    ImageView logo;

    @BindView(R.id.enterPhoneNumber)
    EditText enterPhoneNumber;

    /**
     * Looked up with findViewById rather than bound, and the next action hangs on its ripple
     * completion, not on nextBtn's own click.
     */
    RippleView nextBtnRipple;

    @BindView(R.id.nextBtn)
    Button nextBtn;

    @BindView(R.id.parentLayout)
    RelativeLayout parentLayout;

    TextView countryCode;
    /**
     * Country names in countryList order, so an adapter position and a list index refer to the
     * same entry.
     */
    String[] country;
    MaterialSpinner chooseCountry;
    /**
     * ISO code of the chosen country, for example US; empty until a country is chosen. It drives
     * dash formatting and is sent with the request.
     */
    String country_code_selected = "";
    String dial_code = "";

    /**
     * SIM country ISO from TelephonyManager, used once for preselection.
     */
    String countrycode="";

    private ArrayAdapter<String> spinnerAdapter;
    ArrayList<CountryWrapper> countryList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_number);
        // Keeps the display on while this screen is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Binding must come before any use of the annotated fields, such as enterPhoneNumber just
        // below.
        ButterKnife.bind(this);

        nextBtnRipple = (RippleView) findViewById(R.id.nextBtnRipple);
        parentLayout = (RelativeLayout) findViewById(R.id.parentLayout);
        chooseCountry = (MaterialSpinner) findViewById(R.id.chooseCountry);
        countryCode = (TextView) findViewById(R.id.countryCode);
        enterPhoneNumber.addTextChangedListener(new PhoneTextWatcher(enterPhoneNumber));

        //To get countries from json
        try {
            JSONArray m_jArry = new JSONArray(loadJSONFromAsset());
            countryList = new ArrayList<CountryWrapper>();

            for (int i = 0; i < m_jArry.length(); i++) {
                JSONObject jo_inside = m_jArry.getJSONObject(i);
                Log.d("Details-->", jo_inside.getString("name"));
                String country_name = jo_inside.getString("name");
                // This local dial_code shadows the field, so parsing leaves the selected dial code
                // untouched.
                String dial_code = jo_inside.getString("dial_code");
                String country_code = jo_inside.getString("code");

                countryList.add(new CountryWrapper(country_name, dial_code, country_code));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        country = new String[countryList.size()];

        for (int i = 0; i < countryList.size(); i++) {
            country[i] = countryList.get(i).getCountry_name();
        }

        // Creating adapter for spinner
        spinnerAdapter = new ArrayAdapter<String>(this, R.layout.spinner_text, country);

        // Drop down layout style - list view with radio button
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        chooseCountry.setAdapter(spinnerAdapter);

        chooseCountry.setOnItemSelectedListener(this);

        //When next button clicks
        nextBtnRipple.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {

            @Override
            public void onComplete(RippleView rippleView) {

                // Checks run in order: country, then number, then connectivity; only the first
                // failing one is reported.
                if (TextUtils.isEmpty(countryCode.getText().toString().trim())) {
                    MyApplication.showSnackbar(PhoneNumberActivity.this, parentLayout, getResources().getString(R.string.select_country));
                } else if (TextUtils.isEmpty(enterPhoneNumber.getText().toString().trim())) {
                    MyApplication.showSnackbar(PhoneNumberActivity.this, parentLayout, getResources().getString(R.string.enter_phone));
                } else {
                    if (ConstantsUtils.cd.isConnectingToInternet()) {
                        // Dashes added by PhoneTextWatcher are stripped, so 555-123-4567 is sent
                        // as 5551234567.
                        String phone = enterPhoneNumber.getText().toString().trim().replace("-", "");
                        submitPhoneNumber(phone);
                    } else {
                        MyApplication.showSnackbar(PhoneNumberActivity.this, parentLayout, getResources().getString(R.string.no_internet_connection));
                    }
                }

            }

        });

        TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        // getSimCountryIso gives a lowercase ISO code such as in; an empty value matches no entry
        // and no country is preselected.
        countrycode = tm.getSimCountryIso();

        // Preselect the country matching the SIM (spinner position 0 is the hint)
        try {
            // The asset is parsed again in the same order as countryList, so JSON index i is list
            // index i.
            JSONArray m_jArry = new JSONArray(loadJSONFromAsset());

            for (int i = 0; i < m_jArry.length(); i++) {
                JSONObject jo_inside = m_jArry.getJSONObject(i);
                String selectCountryCode= jo_inside.getString("code");

                // Case-insensitive, so a lowercase SIM code matches whatever case the asset uses.
                if(selectCountryCode.equalsIgnoreCase(countrycode))
                {
                    // Example: a match at JSON index 5 selects spinner position 6, one past the
                    // hint.
                    chooseCountry.setSelection(i+1);
                    break;
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Reads the dialling codes list from assets
    public String loadJSONFromAsset() {
        // Reads the whole asset into a buffer sized by available() and decodes it as UTF-8; it
        // returns null if opening or reading throws. onCreate calls it twice.
        String json = null;
        try {
            InputStream is = getAssets().open("DiallingCodes.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Formats eText in place as characters arrive, comparing against the outer length field (the
     * text length it last handled) to tell growth from deletion.
     */
    public  class PhoneTextWatcher implements TextWatcher {
        private boolean mFormatting;
        /**
         * Insertion count reported by beforeTextChanged.
         */
        private int mAfter;

        private EditText eText;

        public PhoneTextWatcher(EditText text){
            eText = text;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            mAfter = after;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        // Inserts dashes after the 3rd and 7th character for US, CA and IN numbers
        @Override
        public void afterTextChanged(Editable s) {
            // Numbers for any other country get no dashes.
            if (country_code_selected.equalsIgnoreCase("US")
                    || country_code_selected.equalsIgnoreCase("CA")
                    || country_code_selected.equalsIgnoreCase("IN")) {
            // Emptied text resets the tracked length, so formatting starts over.
            if(eText.getText().toString().equalsIgnoreCase("")){
                length=0;
            }
            // Formatting runs only when the text length differs from the tracked one and is not
            // below it. Deleting leaves the tracked length above the text, so deleting from
            // 555-123 back to 555 does not re-add a dash.
            if(length!=eText.getText().toString().length()){
               if(length<=s.length()){
                    if (eText.getText().toString().length() == 3
                            || eText.getText().toString().length() == 7) {
                        // Example: the third digit of 555 yields 555-, and the seventh character
                        // of 555-123 yields 555-123-. setText re-enters this method with the
                        // longer text.
                        eText.setText(eText.getText().toString() + "-");
                    }

                    // setText puts the cursor at the start, so it is moved back to the end.
                    eText.setSelection(eText.getText().toString().length());
                    length = s.length();
                }
            }
            }
        }
    }

    /**
     * Length of the phone text as last handled by PhoneTextWatcher; outer field shared with the
     * watcher instance.
     */
    int length=0;

    /**
     * Records in the static KeyDel whether the last key was delete: 1 for delete, 0 for any other
     * key. Returning false lets the key go on to normal handling.
     */
    public static class KeyListenerEvent implements View.OnKeyListener {
        public static int KeyDel;
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                KeyDel = 1;
            } else {
                KeyDel = 0;
            }
            return false;
        }
    }

    //////Spinner Methods///////

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
        Log.d("i", "" + i);
        // A negative index clears all three values, so the next button then reports that no
        // country is chosen; otherwise index i reads countryList entry i.
        if (i > -1) {
            countryCode.setText(countryList.get(i).getDial_code());
            dial_code = countryList.get(i).getDial_code();
            country_code_selected = countryList.get(i).getCountry_code();
        } else {
            countryCode.setText("");
            dial_code = "";
            country_code_selected = "";
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    private void submitPhoneNumber(final String phone_number) {
        // Shows a progress dialog, which each callback closes first.
        MyApplication.DialogStart(this);
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        // Sends the dash-free number with the ISO and dial codes current at call time.
        Call<ResponseBody> responseCallback = api.sendVerificationToken(phone_number, country_code_selected, dial_code);
        responseCallback.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                MyApplication.DialogStop();
                // An error status has no body: its reason phrase is shown.
                if (response.body() == null) {
                    MyApplication.showSnackbar(PhoneNumberActivity.this, parentLayout, response.message());
                    return;
                }
                try {

                    BufferedReader reader = new BufferedReader(new InputStreamReader(response.body().byteStream()));
                    String output;

                    // Only the first line of the body is read and parsed as a JSON object with a
                    // boolean status and a message.
                    output = reader.readLine();
                    Log.d("Output", output);
                    try {
                        JSONObject jsonObj = new JSONObject(output);
                        if (jsonObj.getBoolean("status")) {
                            MyApplication.showSnackbar(PhoneNumberActivity.this, parentLayout, jsonObj.getString("message"));
                            // On success the message is shown and OTPActivity receives the number
                            // and both codes; this activity is not finished, so it stays in the
                            // back stack.
                            startActivity(new Intent(PhoneNumberActivity.this, OTPActivity.class)
                                    .putExtra("phone_number", phone_number)
                                    .putExtra("country_code", country_code_selected)
                                    .putExtra("dial_code", dial_code));
                        } else {
                            MyApplication.showSnackbar(PhoneNumberActivity.this, parentLayout, jsonObj.getString("message"));
                        }
                    } catch (JSONException e) {
                        // Malformed JSON is only logged; the user sees nothing after the dialog
                        // closes.
                        e.printStackTrace();
                    }


                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure only closes the dialog and logs; no message is shown.
                MyApplication.DialogStop();
                Log.e("Error", t.toString());
            }
        });
    }
}

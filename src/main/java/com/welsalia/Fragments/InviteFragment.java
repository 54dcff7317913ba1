/*
 * Collects an invitation (recipient country and phone number, a date and time, a place, and either
 * a text message or a recorded video), validates it and posts it to the server through Retrofit,
 * sometimes after an in-app purchase. The pickers fill shared string fields: the country spinner
 * sets the dial and country codes, the date picker chains into the time picker that builds
 * invite_date_time, and the place picker or reverse geocoding fills the location and coordinates.
 * The contact picker fills the phone field. A captured video gets a thumbnail and is uploaded
 * first, and the id that comes back in media_id_str is what lets a video invite pass validation.
 * The send button checks the fields in order, then shows a free or a pay dialog chosen by the
 * stored is_inapp flag. The pay path goes through BillingProcessor, whose onProductPurchased
 * callback sends the invite, and onActivityResult routes every picker, camera and billing result
 * back in.
 */
package com.welsalia.Fragments;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialcamera.MaterialCamera;
import com.andexert.library.RippleView;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.welsalia.Activities.MainActivity;
import com.welsalia.Adapter.ContactAdapter;
import com.welsalia.Interfaces.ApiInterface;
import com.welsalia.Interfaces.OnItemClickListener;
import com.welsalia.R;
import com.welsalia.Utils.ApiClient;
import com.welsalia.Utils.ConstantsUtils;
import com.welsalia.Utils.MyApplication;
import com.welsalia.Utils.SharePref;
import com.welsalia.Wrapper.CountryWrapper;
import com.welsalia.Wrapper.InviteResponseWrapper;
import com.welsalia.Wrapper.UploadMediaWrapper;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.maps.model.LatLng;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import cz.msebera.android.httpclient.Header;

import fr.ganfra.materialspinner.MaterialSpinner;

import io.github.rockerhieu.emojicon.EmojiconEditText;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Registers itself as the listener for the date and time pickers, the country spinner and the
 * billing processor, so all of those callbacks land in this one fragment and share its fields.
 */
public class InviteFragment extends Fragment implements DatePickerDialog.OnDateSetListener,
        TimePickerDialog.OnTimeSetListener, AdapterView.OnItemSelectedListener, BillingProcessor.IBillingHandler {

    @BindView(R.id.chooseCountry)
    MaterialSpinner chooseCountry;
    @BindView(R.id.countryCode)
    TextView countryCode;
    @BindView(R.id.mobileTxt)
    EditText mobileTxt;
    @BindView(R.id.add_number)
    ImageView addNumber;
    @BindView(R.id.modelSpnLayout)
    RelativeLayout modelSpnLayout;
    @BindView(R.id.dateTimeTxt)
    TextView dateTimeTxt;
    @BindView(R.id.locationTxt)
    TextView locationTxt;
    @BindView(R.id.messageTxt)
    EmojiconEditText messageTxt;
    @BindView(R.id.videoBox)
    ImageView videoBox;
    @BindView(R.id.videoCenterImage)
    ImageView videoCenterImage;
    @BindView(R.id.videoImage)
    ImageView videoImage;
    @BindView(R.id.textImage)
    ImageView textImage;
    @BindView(R.id.parentLayout)
    ScrollView parentLayout;
    @BindView(R.id.videoSelectedLayout)
    RelativeLayout videoSelectedLayout;
    @BindView(R.id.textSelectedLayout)
    RelativeLayout textSelectedLayout;
    @BindView(R.id.videoLayout)
    LinearLayout videoLayout;
    @BindView(R.id.textLayout)
    LinearLayout textLayout;
    @BindView(R.id.linearLayout)
    LinearLayout linearLayout;
    @BindView(R.id.text)
    TextView text;
    @BindView(R.id.video)
    TextView video;
    @BindView(R.id.addVideoLayout)
    RelativeLayout addVideoLayout;
    @BindView(R.id.videoCaptureLayout)
    RelativeLayout videoCaptureLayout;
    @BindView(R.id.sendBtn)
    Button sendBtn;
    @BindView(R.id.sendBtnRipple)
    RippleView sendBtnRipple;
    @BindView(R.id.add_video)
    ImageView addVideo;
    /**
     * Request code of the plain camera intent started by dispatchTakeVideoIntent; onActivityResult
     * matches it to make a thumbnail of the recorded video.
     */
    private static final int CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE = 200;
    private static final int PERMISSION_REQUEST_CONTACT = 300;
    public static final int MEDIA_TYPE_VIDEO = 2;
    private Uri fileUri;
    public static final int PICK_CONTACT = 5;

    /**
     * Last length the phone watcher acted on; PhoneTextWatcher adds a dash only when the text has
     * grown past this value, and resets it to 0 when the field is empty.
     */
    int length = 0;
    public String displaylocation = "";
    private static final int REQUEST_CODE_GALLERY = 100;
    private static final int REQUEST_CODE_CAMERA = 123;
    private ArrayAdapter<String> spinnerAdapter;
    AsyncHttpClient client;

    private String date = "", time = "";
    /**
     * selected is either "Text" or "Video" and decides which of the message or media-id checks the
     * send button applies.
     */
    private String selected = "Text", TAG = "FavorableConnection";
    private static final int PERMISSION_RQ = 84, RECORD_REQUEST_CODE = 101;
    /**
     * is_inapp holds "NO" while invites are free; any other value makes the send button offer the
     * pay dialog instead. The server reply to each sent invite refreshes it.
     */
    private String myLoc = "", address = "", is_inapp = "NO";
    /**
     * Product id used both to buy through BillingProcessor and to consume the purchase after a
     * successful send, so it can be bought again.
     */
    private String purchase_id = "com.favorable.invite";
    private BillingProcessor bp;

    ArrayList<CountryWrapper> countryList;
    /**
     * Request code passed to MaterialCamera; onActivityResult uploads both the video and its
     * thumbnail for this code.
     */
    private static final int CAMERA_RQ = 6969;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_invite, container, false);
        // Binding must run before any bound view is used below, or every @BindView field is still
        // null.
        ButterKnife.bind(this, v);

        client = new AsyncHttpClient();

        // The processor gets this fragment as its handler, so purchase results come back through
        // onProductPurchased and onBillingError.
        bp = new BillingProcessor(getActivity(), getActivity().getResources().getString(R.string.licence_key), this);

        // Starts from the coordinates stored in preferences; the place picker or clear_All may
        // later replace them before sending.
        latitude_str = SharePref.getSharePrefStringValue("current_latitude");
        longitude_str = SharePref.getSharePrefStringValue("current_longitude");

        String address = SharePref.getSharePrefStringValue("address");

        // Show Location in address Box
        locationTxt.setText(address);

        // Missing preference falls back to "NO", which means the free dialog is offered.
        is_inapp = SharePref.getSharePrefStringValue("is_inapp", "NO");


        // The listener does nothing, but it makes the scroll view clickable.
        parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        user_id_str = SharePref.getSharePrefStringValue("user_id", "");

        //  Parse country JSON Object
        try {
            // Each entry must have name, dial_code and code; a missing key throws JSONException,
            // which stops the loop and leaves only the entries read so far.
            JSONArray m_jArry = new JSONArray(loadJSONFromAsset());
            countryList = new ArrayList<CountryWrapper>();

            for (int i = 0; i < m_jArry.length(); i++) {
                JSONObject jo_inside = m_jArry.getJSONObject(i);
                Log.d("Details-->", jo_inside.getString("name"));
                String country_name = jo_inside.getString("name");
                String dial_code = jo_inside.getString("dial_code");
                String country_code = jo_inside.getString("code");

                countryList.add(new CountryWrapper(country_name, dial_code, country_code));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Names are copied in list order, so spinner positions line up with countryList indexes in
        // onItemSelected.
        country = new String[countryList.size()];

        for (int i = 0; i < countryList.size(); i++) {
            country[i] = countryList.get(i).getCountry_name();
        }

        spinnerAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_text, country);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        chooseCountry.setAdapter(spinnerAdapter);
        // Preselects an entry so a dial code is shown from the start; onItemSelected fills
        // countryCode and the code fields from it.
        chooseCountry.setSelection(1);
        chooseCountry.setOnItemSelectedListener(this);

        // Formatting only applies once country_code_str names one of the countries the watcher
        // checks.
        mobileTxt.addTextChangedListener(new PhoneTextWatcher(mobileTxt));


        sendBtnRipple.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {

                // Keeps digits only, so a field showing "555-123-4567" is sent as "5551234567" and
                // compared that way with the user's own stored number.
                mobile_number_str = mobileTxt.getText().toString().trim().replaceAll("[\\D]", "");
                data_time_str = invite_date_time;
                location_str = locationTxt.getText().toString().trim();
                message_str = messageTxt.getText().toString().trim();

                // Checks run in this order and only the first failing one is shown, so the user
                // fixes one field at a time.
                if (TextUtils.isEmpty(countryCode.getText().toString().trim())) {
                    MyApplication.showSnackbar(getActivity(), parentLayout, getResources().getString(R.string.select_country));
                } else if (TextUtils.isEmpty(mobileTxt.getText().toString().trim())) {
                    MyApplication.showSnackbar(getActivity(), parentLayout, getResources().getString(R.string.enter_mobile));
                } else if (TextUtils.isEmpty(dateTimeTxt.getText().toString().trim())) {
                    MyApplication.showSnackbar(getActivity(), parentLayout, getResources().getString(R.string.enter_date_time));
                } else if (TextUtils.isEmpty(locationTxt.getText().toString().trim())) {
                    MyApplication.showSnackbar(getActivity(), parentLayout, getResources().getString(R.string.enter_location));
                } else if (selected.equalsIgnoreCase("Text") && TextUtils.isEmpty(message_str)) {
                    MyApplication.showSnackbar(getActivity(), parentLayout, getResources().getString(R.string.enter_message));
                } else if (selected.equalsIgnoreCase("Video") && TextUtils.isEmpty(media_id_str)) {
                    MyApplication.showSnackbar(getActivity(), parentLayout, getResources().getString(R.string.capture_video));
                } else if (mobile_number_str.equalsIgnoreCase(SharePref.getSharePrefStringValue("user_phone_number"))) {
                    MyApplication.showSnackbar(getActivity(), parentLayout, getResources().getString(R.string.cannot_send_invitation));
                } else {

                    // The date-time string from onTimeSet, in the form year-month-day hour:mm:ss,
                    // goes through MyApplication.DateTimeGMT, and the result is what sendInvite
                    // posts.
                    gmt_date = MyApplication.DateTimeGMT(data_time_str);
                    Log.d("GMT Date", gmt_date);

                    // The choice only changes the dialog button; the free button sends at once,
                    // while the pay button starts a purchase.
                    if (is_inapp.equalsIgnoreCase("NO")) {
                        showDialog(getActivity().getResources().getString(R.string.free));

                    } else {
                        showDialog(getActivity().getResources().getString(R.string.pay));

                    }
                }
            }
        });

        addNumber.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                askForContactPermission();
            }
        });

        return v;
    }

    // set default value
    public void clear_All() {

        // Resets the form after use. The coordinates come from MainActivity's current position,
        // and the address text is refilled by reverse geocoding only when the device reports a
        // connection.
        chooseCountry.setSelection(0);
        countryCode.setText("");
        mobileTxt.setText("");
        dateTimeTxt.setText("");
        messageTxt.setText("");
        videoBox.setImageResource(0);

        latitude_str = "" + ((MainActivity) getActivity()).currentlat;
        longitude_str = "" + ((MainActivity) getActivity()).currentlng;

        if (ConstantsUtils.cd.isConnectingToInternet()) {
            // Posting to the main looper runs the geocoding request on the UI thread, after the
            // current work there finishes.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    getAddress(latitude_str + "," + longitude_str);
                }
            });
        } else {
            MyApplication.showSnackbar(getActivity(), parentLayout, getResources().getString(R.string.no_internet_connection));
        }

    }

    // ask for contacts permission, then pick a contact
    public void askForContactPermission() {

        // Below API 23 the permission is granted at install time, so the contact picker opens
        // straight away.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                // When the system says a rationale is due, the request is made only after the
                // explanation dialog is dismissed, whichever way it closes.
                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_CONTACTS)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("Contacts access needed");
                    builder.setPositiveButton(android.R.string.ok, null);
                    builder.setMessage("Please confirm Contacts access");

                    builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        @TargetApi(Build.VERSION_CODES.M)
                        public void onDismiss(DialogInterface dialog) {
                            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}
                                    , PERMISSION_REQUEST_CONTACT);
                        }
                    });
                    builder.show();
                } else {
                    // Asked by the fragment, so that its onRequestPermissionsResult gets the answer.
                    requestPermissions(new String[]{Manifest.permission.READ_CONTACTS},
                            PERMISSION_REQUEST_CONTACT);
                }


            } else {
                getContact();
            }
        } else {
            getContact();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case PERMISSION_REQUEST_CONTACT:

                // An empty grantResults array means the request was interrupted, which falls
                // through to the last snackbar.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    getContact();
                } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {

                    MyApplication.showSnackbar(getActivity(), parentLayout, "Permission Denied");
                } else
                    MyApplication.showSnackbar(getActivity(), parentLayout, "No permission for contacts");
                break;

        }
    }

    // get contact from phone
    public void getContact() {
        // The picked contact comes back in onActivityResult under PICK_CONTACT.
        Intent intent = new Intent(
                Intent.ACTION_PICK,
                ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, PICK_CONTACT);
    }


    // Get the Full Address From latitude and longitude
    public void getAddress(String latlng) {

        // Reverse-geocodes a "lat,lng" string and, when the reply status is OK, puts the first
        // result's formatted_address in locationTxt. Any other status or a failed request leaves
        // the text as it was.
        RequestParams requestParams = new RequestParams();
        requestParams.put("latlng", latlng);
        requestParams.put("sensor", true);

        client.get(getActivity(), ApiClient.geocodeUrl(), requestParams, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {

                try {
                    JSONObject json = new JSONObject(responseString);
                    if (json.getString("status").equalsIgnoreCase("OK")) {
                        JSONArray results = json.getJSONArray("results");
                        // An OK reply with an empty results array throws here, and the catch below
                        // leaves the location unchanged.
                        JSONObject zero = results.getJSONObject(0);
                        String formatted_address = zero.getString("formatted_address");

                        locationTxt.setText(formatted_address);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }

        });


    }

    // show dialog for payment
    public void showDialog(String text) {
        // text must equal the free or the pay string resource: free sends at once if online, and
        // pay starts the purchase, which sends only after onProductPurchased fires. The dialog
        // cannot be cancelled by back or outside touch, only by its cancel icon or its button.
        final Dialog dialog = new Dialog(getActivity(),
                R.style.startdialog1);
        dialog.setContentView(R.layout.custom_dialog);
        dialog.setCancelable(false);

        RippleView payBtnRipple = (RippleView) dialog.findViewById(R.id.payBtnRipple);
        Button payBtn = (Button) dialog.findViewById(R.id.payBtn);
        ImageView cancel = (ImageView) dialog.findViewById(R.id.cancel);

        if (text.equalsIgnoreCase(getActivity().getResources().getString(R.string.free))) {
            payBtn.setText(getActivity().getResources().getString(R.string.free));
        } else {
            payBtn.setText(getActivity().getResources().getString(R.string.pay));
        }

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        payBtnRipple.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // The dialog is closed before either path, so a failed send or purchase does not
                // leave it on screen.
                dialog.dismiss();
                if (text.equalsIgnoreCase(getActivity().getResources().getString(R.string.free))) {
                    if (ConstantsUtils.cd.isConnectingToInternet()) {
                        sendInvite();
                    } else {
                        MyApplication.showSnackbar(getActivity(), parentLayout, getResources().getString(R.string.no_internet_connection));
                    }

                } else {
                    // A purchase result first reaches onActivityResult, which hands it to
                    // bp.handleActivityResult; that in turn calls onProductPurchased or
                    // onBillingError.
                    bp.purchase(getActivity(), purchase_id);
                }
            }
        });
        dialog.show();
    }

    // load the country JSON from assets
    public String loadJSONFromAsset() {
        // Reads the whole asset into a buffer sized by available() and decodes it as UTF-8; it
        // returns null if the asset cannot be opened or read.
        String json = null;
        try {
            InputStream is = getActivity().getAssets().open("DiallingCodes.json");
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

    String country[];

    /**
     * Copies the picked country's dial code into the visible field and its dial and country codes
     * into the fields sendInvite posts. A negative position clears all three, so validation then
     * asks for a country.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        Log.d("i", position + "");

        if (position > -1) {
            countryCode.setText(countryList.get(position).getDial_code());
            country_dial_code_str = countryList.get(position).getDial_code();
            country_code_str = countryList.get(position).getCountry_code();
        } else {

            countryCode.setText("");
            country_dial_code_str = "";
            country_code_str = "";
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    //  Date/time and location pickers, video capture, and toggle between Text and Video
    @OnClick({R.id.textImage, R.id.videoImage, R.id.add_video, R.id.dateTimeTxt, R.id.locationTxt})
    public void onClick(View view) {
        // The date case only opens the date picker; onDateSet then opens the time picker, and
        // onTimeSet writes the result, so dateTimeTxt is filled only after both are chosen.
        switch (view.getId()) {
            case R.id.dateTimeTxt:
                MyApplication.hideSoftKeyboard(getActivity());
                Calendar now = Calendar.getInstance();
                DatePickerDialog dpd = DatePickerDialog.newInstance(
                        this,
                        now.get(Calendar.YEAR),
                        now.get(Calendar.MONTH),
                        now.get(Calendar.DAY_OF_MONTH)
                );
                // Dates before today cannot be picked, and onDateSet also limits today's times.
                dpd.setMinDate(now);
                dpd.show(getActivity().getFragmentManager(), "Datepickerdialog");
                dpd.setAccentColor(getResources().getColor(R.color.colorPrimary));

                break;

            case R.id.locationTxt:

                MyApplication.hideSoftKeyboard(getActivity());
                locationPicker();

                break;

            case R.id.add_video:

                // MaterialCamera writes the recording into this folder and returns it under
                // CAMERA_RQ.
                File saveDir = new File(Environment.getExternalStorageDirectory(), "FavorableConnection");

                saveDir.mkdirs();

                new MaterialCamera(getActivity())
                        .saveDir(saveDir)
                        .showPortraitWarning(true)
                        .allowRetry(true)
                        .defaultToFrontFacing(true)
                        .labelConfirm(R.string.mcam_use_video)
                        .countdownMinutes(1f)
                        .start(CAMERA_RQ);
                break;

            case R.id.textImage:

                selected = "Text";
                videoImage.setImageResource(R.mipmap.ic_camera_btn_unselect);
                textImage.setImageResource(R.mipmap.ic_text_btn_select);
                videoCaptureLayout.setVisibility(View.GONE);
                messageTxt.setVisibility(View.VISIBLE);
                break;

            case R.id.videoImage:

                // Switching to Video empties the message, so a video invite posts an empty encoded
                // message.
                selected = "Video";
                videoImage.setImageResource(R.mipmap.ic_camera_btn_select);
                textImage.setImageResource(R.mipmap.ic_text_btn_unselect);
                messageTxt.setText("");
                videoCaptureLayout.setVisibility(View.VISIBLE);
                messageTxt.setVisibility(View.GONE);
                break;


            default:
                break;

        }
    }

    /**
     * Picks the unit from the base-1024 logarithm of the size. Example: 1536 bytes gives
     * log10(1536)/log10(1024) ≈ 1.06, so the unit index is 1, and 1536/1024 = 1.5 is shown as "1.5
     * KB". Sizes of 0 or less return at once as plain bytes, because their logarithm is undefined.
     */
    private String readableFileSize(long size) {
        if (size <= 0) return size + " B";
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.##").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    private String fileSize(File file) {
        return readableFileSize(file.length());
    }


    /**
     * KeyDel is static, so one flag is shared by every view using this listener: 1 right after a
     * delete key, 0 after any other key. Returning false lets the view still handle the key.
     */
    public static class KeyListener implements View.OnKeyListener {

        public static int KeyDel = 0;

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


    /**
     * Adds dashes to the phone field for US, CA and IN numbers, giving the 3-3-rest shape, when
     * the text length reaches 3 or 7 while the text is growing. Shorter text (deleting) takes the
     * empty branch and adds nothing.
     */
    public class PhoneTextWatcher implements TextWatcher {

        private EditText eText;
        private boolean mFormatting;
        private int mAfter;

        public PhoneTextWatcher(EditText et) {
            eText = et;

        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            mAfter = after;
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {

            if (country_code_str.equalsIgnoreCase("US") ||
                    country_code_str.equalsIgnoreCase("CA") ||
                    country_code_str.equalsIgnoreCase("IN")) {

                if (eText.getText().toString().equalsIgnoreCase("")) {

                    length = 0;
                }

                if (length == eText.getText().toString().length()) {

                } else if (length <= s.length()) {
                    // Length 3 becomes "555-" and length 7 ("555-123") becomes "555-123-"; setText
                    // fires this watcher again for the longer text before the cursor is moved to
                    // the end.
                    if (eText.getText().toString().length() == 3
                            || eText.getText().toString().length() == 7) {

                        eText.setText(eText.getText().toString() + "-");

                    }
                    eText.setSelection(eText.getText().toString().length());
                    length = s.length();
                } else {

                }
            }

        }
    }

    // select location Picker
    public void locationPicker() {

        // Opens the full-screen place search; its result arrives in onActivityResult under
        // ConstantsUtils.PLACE_PICKER_REQUEST. A repairable Play Services problem shows the system
        // fix dialog, and an unavailable one shows a toast.
        try {
            Intent intent =
                    new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_FULLSCREEN)
                            .zzku("").build(getActivity());

            startActivityForResult(intent, ConstantsUtils.PLACE_PICKER_REQUEST);
        } catch (GooglePlayServicesRepairableException e) {
            GoogleApiAvailability.getInstance().getErrorDialog(getActivity(), e.getConnectionStatusCode(),
                    0 /* requestCode */).show();
        } catch (GooglePlayServicesNotAvailableException e) {
            String message = "Google Play Services is not available: " +
                    GoogleApiAvailability.getInstance().getErrorString(e.errorCode);

            Log.e("", message);
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    private String show_date_str = "";
    private String show_time_str = "";

    /**
     * The picker's month is zero-based, hence the +1. Day 5 with month index 2 gives show_date_str
     * "05-03-" plus the year, and date is the year plus "-03-05". The second string is the one
     * that later forms invite_date_time.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

        monthOfYear = monthOfYear + 1;
        show_date_str = (dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth) + "-" + (monthOfYear < 10 ? "0" + monthOfYear : monthOfYear) + "-" + year;
        date = year + "-" + (monthOfYear < 10 ? "0" + monthOfYear : monthOfYear) + "-" + (dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth);
        Log.d("date", date);
        show_date_str = MyApplication.formatDateToDDMMMYYYY(show_date_str);

        // Get Current time
        Calendar c = Calendar.getInstance();
        System.out.println("Current time => " + c.getTime());

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String formattedDate = df.format(c.getTime());
        System.out.println("Current time => " + formattedDate);

        // Minimum time from current time
        Calendar now = Calendar.getInstance();
        // The earliest time offered is 15 minutes from now, but that limit is applied only when
        // the chosen date string equals today's in yyyy-MM-dd form.
        now.add(Calendar.MINUTE, 15);
        TimePickerDialog tpd = TimePickerDialog.newInstance(
                this,
                now.get(Calendar.HOUR_OF_DAY),
                now.get(Calendar.MINUTE),
                false
        );

        if (date.equalsIgnoreCase(formattedDate)) {
            tpd.setMinTime(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), now.get(Calendar.SECOND));
        }
        tpd.show(getActivity().getFragmentManager(), "Timepickerdialog");
        tpd.setAccentColor(getResources().getColor(R.color.colorPrimary));
    }

    /**
     * time keeps the 24-hour hour without padding plus padded minutes and seconds, for example
     * "9:05:00". show_time_str converts to 12-hour form: hour 0 shows as "12:05 AM", hour 12 stays
     * "12:30 PM", and hour 13 becomes "1:30 PM".
     */
    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
        time = hourOfDay + ":" + (minute < 10 ? "0" + minute : minute) + ":" + (second < 10 ? "0" + second : second);

        String am_pm = "";

        if (hourOfDay > 11) {
            am_pm = "PM";
        } else {
            am_pm = "AM";
        }

        if (hourOfDay > 12) {
            hourOfDay = hourOfDay - 12;
        } else if (hourOfDay == 0) {
            hourOfDay = 12;
        }

        show_time_str = hourOfDay + ":" + (minute < 10 ? "0" + minute : minute) + " " + am_pm;
        invite_date_time = date + " " + time;
        String show_date_time = show_date_str + " " + show_time_str;

        String current_time = MyApplication.currentTime();
        // If the chosen moment exactly matches MyApplication.currentTime(), it is moved to now
        // plus 15 minutes, and both the shown and the sent strings are rebuilt from that calendar.
        if (invite_date_time.equalsIgnoreCase(current_time)) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.MINUTE, 15);
            show_date_time = new SimpleDateFormat("dd-MMM-yyyy hh:mm a").format(c.getTime());
            invite_date_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(c.getTime());
            Log.d("Current Date", invite_date_time);
            dateTimeTxt.setText(show_date_time);
        } else {
            invite_date_time = date + " " + time;
            dateTimeTxt.setText(show_date_time);
        }

    }

    /**
     * Only RESULT_OK results are handled here. Every result, whether it was handled above or not,
     * is then offered to the billing processor, and the superclass gets it only if billing did not
     * claim it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == ConstantsUtils.PLACE_PICKER_REQUEST) {

                Place place = PlacePicker.getPlace(data, getActivity());
                String toastMsg = String.format("Place: %s", place.getName());

                // The place name is put before the address unless the address already contains it,
                // so the name is not shown twice.
                if (!place.getAddress().toString().contains(place.getName())) {
                    locationTxt.setText(place.getName().toString() + ", " + place.getAddress());
                } else
                    locationTxt.setText(place.getAddress());

                LatLng latLng = place.getLatLng();
                // These coordinates replace the ones loaded from preferences and are what
                // sendInvite posts.
                latitude_str = "" + latLng.latitude;
                longitude_str = "" + latLng.longitude;
                Log.d("place",""+place.getName());

            } else if (requestCode == CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE) {

                // The old media id is cleared so a video invite cannot pass validation with a
                // previous upload while this one is processed.
                media_id_str = "";
                // Handle the video
                final Uri videoUri = data.getData();

                // The Handler is created on the thread running onActivityResult, so the thumbnail
                // work runs there one second later.
                final Handler handler = new Handler();
                Runnable r = new Runnable() {
                    public void run() {

                        Bitmap bMap = ThumbnailUtils.createVideoThumbnail(videoUri.getPath(), MediaStore.Video.Thumbnails.MINI_KIND);
                        String video_thumb = videoUri.getPath();

                        SaveVideoThumb(bMap);
                        Toast.makeText(getActivity(), "Video saved to:\n" +
                                videoUri.getPath(), Toast.LENGTH_LONG).show();

                        Log.d("video location", "" + videoUri.getPath());

                    }
                };
                handler.postDelayed(r, 1000);

            } else if (requestCode == CAMERA_RQ) {

                // The returned URI's path is used directly as the file to upload.
                final File video_file = new File(data.getData().getPath());


                media_id_str = "";
                // Handle the video
                final Uri videoUri = data.getData();

                final Handler handler = new Handler();
                Runnable r = new Runnable() {
                    public void run() {

                        Bitmap bMap = ThumbnailUtils.createVideoThumbnail(videoUri.getPath(), MediaStore.Video.Thumbnails.MINI_KIND);
                        String video_thumb = videoUri.getPath();
                        // The thumbnail is saved to a JPEG file first, because uploadInviteMedia
                        // sends files, not bitmaps.
                        String image_path = SaveVideoThumb(bMap);
                        ImageLoader.getInstance().displayImage("file:///" + image_path, videoBox, MyApplication.getInstance().getLoaderOption());
                        final File image_file = new File(image_path);

                        // On success the upload sets media_id_str, which the Video check of the
                        // send button needs.
                        uploadInviteMedia(video_file, image_file);
                    }
                };
                handler.postDelayed(r, 1000);

            }

            if (requestCode == PICK_CONTACT) {

                Uri contactData = data.getData();
                // Reads the picked contact's id and its HAS_PHONE_NUMBER flag; only a flag of "1"
                // leads to the phone-number query below.
                Cursor c = getActivity().managedQuery(contactData, null, null,
                        null, null);
                if (c.moveToFirst()) {
                    String id = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
                    String hasPhone =
                            c.getString(c.getColumnIndex(
                                    ContactsContract.Contacts.HAS_PHONE_NUMBER));

                    if (hasPhone.equalsIgnoreCase("1")) {
                        allContactList = new ArrayList<String>();
                        // Collects every number stored for that contact id, so a contact with
                        // several numbers gets a choice in the dialog.
                        Cursor phones = getActivity().getContentResolver().query(
                                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                        + " = ?", new String[]{id}, null);
                        while (phones.moveToNext()) {
                            String cNumber = phones.getString(phones.getColumnIndex(
                                    ContactsContract.CommonDataKinds.Phone.NUMBER));

                            allContactList.add(cNumber);

                        }
                        phones.close();

                        final String nameContact = c.getString(c
                                .getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));

                        show_all_contact_dialog(nameContact, allContactList);
                    }
                }
            }
        }

        if (!bp.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Shared between the pickers, the send-button validation and sendInvite; each holds the last
     * value a picker or callback wrote.
     */
    private String user_id_str = "", country_code_str = "", country_dial_code_str = "";
    private String mobile_number_str = "", data_time_str = "", location_str = "";
    private String latitude_str = "", longitude_str = "", message_str = "", media_id_str = "";
    private String gmt_date = "";
    private String invite_date_time = "";

    private ArrayList<String> allContactList;

    // Upload media File
    public void uploadInviteMedia(File video_file, File image_file) {

        // Sends the video, its thumbnail and a "VIDEO" type as request bodies; a null file is
        // passed as a null part. A progress dialog covers the call until either callback stops it.
        RequestBody video_body = null;
        if (video_file != null) {
            video_body = RequestBody.create(MediaType.parse("video/mp4"), video_file);

        }

        RequestBody image_body = null;
        if (image_file != null) {
            image_body = RequestBody.create(MediaType.parse("image/*"), image_file);
        }
        RequestBody type = RequestBody.create(MediaType.parse("text/plain"), "VIDEO");

        MyApplication.DialogStart(getActivity());

        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);

        Call<UploadMediaWrapper> call = api.uploadInviteMedia(type, video_body, image_body);

        call.enqueue(new retrofit2.Callback<UploadMediaWrapper>() {
            @Override
            public void onResponse(Call<UploadMediaWrapper> call, Response<UploadMediaWrapper> response) {
                MyApplication.DialogStop();
                // An error status has no body: its reason phrase is shown.
                if (response.body() == null) {
                    MyApplication.showSnackbar(getActivity(), parentLayout, response.message());
                    return;
                }
                Log.d("response", response.body().getMessage());
                if (response.body().isStatus()) {
                    MyApplication.showSnackbar(getActivity(), parentLayout, response.body().getMessage());

                    // The server id of the stored media becomes the media reference sent with the
                    // invite.
                    media_id_str = response.body().getData().getId() + "";

                } else {
                    MyApplication.showSnackbar(getActivity(), parentLayout, response.message());
                }
            }

            @Override
            public void onFailure(Call<UploadMediaWrapper> call, Throwable t) {
                MyApplication.DialogStop();
                t.printStackTrace();
            }
        });
    }

    // send invite data
    public void sendInvite() {
        // Posts the collected fields; the message is URL-encoded as UTF-8 and stays empty if
        // encoding throws. gmt_date is the value computed at validation time, not the raw picker
        // string.
        MyApplication.DialogStart(getActivity());

        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);

        String encoded_msg = "";

        try {
            encoded_msg = URLEncoder.encode(message_str, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        Call<InviteResponseWrapper> responseCallback = api.sendInvie(user_id_str, country_code_str, country_dial_code_str,
                mobile_number_str, gmt_date, location_str, latitude_str, longitude_str, encoded_msg, media_id_str);

        responseCallback.enqueue(new retrofit2.Callback<InviteResponseWrapper>() {
            @Override
            public void onResponse(Call<InviteResponseWrapper> call, Response<InviteResponseWrapper> response) {
                MyApplication.DialogStop();
                // The media id is cleared after any server reply, so the next video invite needs a
                // new upload.
                media_id_str = "";
                if (response.body() == null) {
                    MyApplication.showSnackbar(getActivity(), parentLayout, response.message());
                    return;
                }
                if (response.body().isStatus()) {
                    // Consuming the product lets the same invite purchase be bought again for the
                    // next paid invite.
                    bp.consumePurchase(purchase_id);
                    MyApplication.showSnackbar(getActivity(), parentLayout, response.body().getMessage());
                    // The server's is_inapp value is stored, and it decides whether the next send
                    // offers the free or the pay dialog.
                    is_inapp = response.body().getData().getIs_inapp();
                    SharePref.savesharePrefStringValue("is_inapp", is_inapp);

                    ((MainActivity) getActivity()).displayView(2, null);
                } else {
                    MyApplication.showSnackbar(getActivity(), parentLayout, response.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<InviteResponseWrapper> call, Throwable t) {
                MyApplication.DialogStop();
                Log.e("Error", t.toString());
            }
        });

    }


    //  Save the video thumbnail bitmap to local storage
    private String SaveVideoThumb(Bitmap finalBitmap) {

        // Writes the bitmap as a JPEG at quality 90 under saved_images, named with the current
        // milliseconds so each thumbnail gets its own file. The path is returned even when writing
        // throws, so the file at that path may be missing.
        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root + "/saved_images");
        myDir.mkdirs();
        String fname = "FC_Video_Thumb_" + System.currentTimeMillis() + ".jpg";
        File file = new File(myDir, fname);
        if (file.exists())
            file.delete();
        try {
            FileOutputStream out = new FileOutputStream(file);
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return file.getPath();

    }

    // Start capture video using camera
    public void dispatchTakeVideoIntent() {
        // Asks the system camera for at most 60 seconds of video written to the file from
        // getOutputMediaFile; the result returns under CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE.
        Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);

        fileUri = getOutputMediaFileUri(MEDIA_TYPE_VIDEO); // create a file to save the video
        takeVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        takeVideoIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60);

        startActivityForResult(takeVideoIntent, CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE);

    }

    /**
     * Create a file Uri for saving a video
     */
    private static Uri getOutputMediaFileUri(int type) {
        // Carries whatever getOutputMediaFile returns into the URI, including its null cases.
        return Uri.fromFile(getOutputMediaFile(type));
    }

    /**
     * Create a File for saving a video
     */
    private static File getOutputMediaFile(int type) {
        // Returns null when the folder cannot be created or the type is not MEDIA_TYPE_VIDEO.
        // Otherwise the file name is fixed, so each capture overwrites the same file.
        File mediaFile = null;

        File mediaStorageDir = new File(Environment.getExternalStorageDirectory(), "Favorable Connections");

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d("Favorable Connections", "faile to create directory");
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        if (type == MEDIA_TYPE_VIDEO) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator +
                    "Favorable Connections" + ".mp4");
        } else {
            return null;
        }

        return mediaFile;
    }

    /**
     * Called after a successful purchase; the invite is sent only if the device reports a
     * connection at that moment.
     */
    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {

        if (ConstantsUtils.cd.isConnectingToInternet()) {
            Log.d("onProductPurchase", "onProductPurchase");
            sendInvite();
        } else {
            MyApplication.showSnackbar(getActivity(), parentLayout, getResources().getString(R.string.no_internet_connection));
        }


    }

    @Override
    public void onPurchaseHistoryRestored() {
        Log.d("onHistoryRestored", "onHistoryRestored");
    }

    /**
     * Any billing error shows one generic message, whatever the code.
     */
    @Override
    public void onBillingError(int errorCode, Throwable error) {
        MyApplication.showSnackbar(getActivity(), parentLayout, getResources().getString(R.string.billing_failed));
    }

    @Override
    public void onBillingInitialized() {

    }


    /**
     * Lists the contact's numbers; tapping one fills the phone field and closes the dialog. A
     * number starting with "+" and a known dial code also selects that country and loses the
     * prefix, while a leading "0" is dropped without changing the country.
     */
    public void show_all_contact_dialog(final String contact_name, final ArrayList<String> contacts) {
        final Dialog dialog = new Dialog(getActivity(),
                R.style.startdialog1);
        dialog.setContentView(R.layout.dialog_contact_list);
        dialog.setCancelable(false);

        TextView name = (TextView) dialog.findViewById(R.id.name);
        ImageView cancel = (ImageView) dialog.findViewById(R.id.cancel);
        RecyclerView recycler_view = (RecyclerView) dialog.findViewById(R.id.recycler_view);
        name.setText(contact_name);

        ContactAdapter contactAdapter = new ContactAdapter(contacts, new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

                String contact_number = contacts.get(position);

                boolean flag = false;

                if (!contact_number.startsWith("0")) {

                    for (int i = 0; i < countryList.size(); i++) {

                        String country_code = countryList.get(i).getDial_code().replaceAll("[\\D]", "");

                        // Countries are tried in list order and the first whose dial digits follow
                        // "+" wins. "+1 (555) 123-4567" with dial code "+1" becomes "5551234567",
                        // then "555-123-4567".
                        if (contact_number.startsWith("+" + country_code)) {

                            // The spinner index is one above the countryList index; onItemSelected
                            // then sets the dial and country codes from the selection.
                            chooseCountry.setSelection(i + 1);
                            contact_number = contact_number.replaceFirst("\\+" + country_code, "");
                            contact_number = contact_number.replaceAll("[\\D]", "");
                            // Numbers of more than 7 digits are split 3-3-rest; shorter ones are
                            // put in the field as bare digits.
                            if (contact_number.length() > 7) {
                                contact_number = contact_number.substring(0, 3) + "-" + contact_number.substring(3, 6) + "-" + contact_number.substring(6);
                            }

                            mobileTxt.setText(contact_number);
                            flag = true;

                            break;
                        }
                    }


                    // No dial code matched, so the digits are kept whole and the country stays as
                    // it was.
                    if (flag == false) {
                        contact_number = contact_number.replaceAll("[\\D]", "");
                        if (contact_number.length() > 7) {
                            contact_number = contact_number.substring(0, 3) + "-" + contact_number.substring(3, 6) + "-" + contact_number.substring(6);
                        }

                        mobileTxt.setText(contact_number);
                    }

                } else {

                    // Only the first character, the "0", is removed before keeping digits, so
                    // "0555 123 4567" becomes "555-123-4567".
                    contact_number = contact_number.substring(1).replaceAll("[\\D]", "");
                    if (contact_number.length() > 7) {
                        contact_number = contact_number.substring(0, 3) + "-" + contact_number.substring(3, 6) + "-" + contact_number.substring(6);
                    }

                    mobileTxt.setText(contact_number);

                }

                dialog.dismiss();
            }
        });

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recycler_view.setLayoutManager(mLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());

        recycler_view.setAdapter(contactAdapter);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

        dialog.show();
    }
}

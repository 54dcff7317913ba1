/*
 * Collects the user's first and last name and an optional profile photo, then sends them to the
 * server as a registration or as an update. The photo comes from the camera or the gallery through
 * the picker library and is then cropped, while a Google API client location fix and a
 * reverse-geocode request supply the latitude, longitude and address sent with the form. Values
 * saved in SharePref after an earlier successful submit prefill the form and decide which of the
 * two calls is made. On success the returned details are saved and MainActivity replaces the whole
 * task. Runtime permissions are requested when the activity is created and checked again on each
 * later resume.
 */
package com.welsalia.Activities;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andexert.library.RippleView;
import com.welsalia.Interfaces.ApiInterface;
import com.welsalia.R;
import com.welsalia.Utils.ApiClient;
import com.welsalia.Utils.CompressImage;
import com.welsalia.Utils.ConstantsUtils;
import com.welsalia.Utils.MyApplication;
import com.welsalia.Utils.PickerUtils;
import com.welsalia.Utils.SharePref;
import com.welsalia.Utils.TouchImageView;
import com.welsalia.Wrapper.UserDetailWrapper;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.kbeanie.multipicker.api.CameraImagePicker;
import com.kbeanie.multipicker.api.ImagePicker;
import com.kbeanie.multipicker.api.Picker;
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nightonke.boommenu.BoomMenuButton;
import com.nightonke.boommenu.Types.BoomType;
import com.nightonke.boommenu.Types.ButtonType;
import com.nightonke.boommenu.Types.PlaceType;
import com.nightonke.boommenu.Util;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;
import com.tbruyelle.rxpermissions.RxPermissions;

import crop_lib.CropImage;

import cz.msebera.android.httpclient.Header;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.functions.Action1;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * The activity is its own picker callback, Google API client listener and location listener, so
 * picked images, connection events and location fixes all arrive at the methods below.
 */
public class completeProfileActivity extends AppCompatActivity implements ImagePickerCallback, GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks,
        LocationListener {
    @BindView(R.id.userImage)
    CircleImageView userImage;
    @BindView(R.id.firstName)
    EditText firstName;
    @BindView(R.id.lastname)
    EditText lastname;
    @BindView(R.id.parentLayout)
    RelativeLayout parentLayout;
    @BindView(R.id.userImageLayout)
    RelativeLayout userImageLayout;
    @BindView(R.id.submitBtn)
    Button submitBtn;
    @BindView(R.id.appbarlayout)
    AppBarLayout appbarlayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    BoomMenuButton selectPic;
    /**
     * Path of the cropped image. It is set only when a crop returns a path, so it stays empty
     * while an image has been picked but not yet cropped.
     */
    private String image_path = "";
    /**
     * Path reported by the last picker. The camera branch needs it to rebuild its picker after the
     * activity is recreated, so it is saved in onSaveInstanceState.
     */
    private String pickerPath;
    private String device_id = "";
    private boolean camera = false;
    private static final int REQUEST_CODE_CAMERA = 100;
    private static final int REQUEST_CODE_WRITE_EXTERNAL_STORAGE = 101;
    private static final int REQUEST_CODE_GALLERY = 102;
    private static final int REQUEST_CODE_CROP_IMAGE = 103;
    private static final int REQUEST_APP_SETTINGS = 168;
    private CameraImagePicker cameraPicker;
    private ImagePicker imagePicker;
    /**
     * File sent with the request. It holds the picked original first and is replaced by the
     * cropped file once the crop returns; while it is null the calls without an image are used.
     */
    private File mFileTemp;
    public GoogleApiClient mGoogleApiClient;
    LocationRequest mLocationRequest;
    private static final long INTERVAL = 1000;
    private static final long FASTEST_INTERVAL = 500;
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    private final int REQUEST_CODE_COURSE_LOCATION = 3;
    private final int REQUEST_CODE_FINE_LOCATION = 2;
    public String displaylocation = "";
    private String myLoc = "", address = "";
    /**
     * A latitude of 0 means no fix has been taken yet; onLocationChanged relies on this to accept
     * only the first fix.
     */
    double currentlat = 0, currentlng = 0;
    double mainlat = 0, mainlng = 0;
    /**
     * hasPermissions in onResume needs all five of these to be granted, including RECORD_AUDIO,
     * before it dismisses the permission dialog.
     */
    private final String[] REQUEST_PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION

    };
    /**
     * Makes onResume skip the permission check on the first resume, right after onCreate has
     * started the RxPermissions request.
     */
    private boolean first = true;
    /**
     * profile_image holds the stored image URL. onImagesChosen empties it, so the image viewer
     * then falls back to the local crop.
     */
    String first_name = "", last_name = "", profile_image = "";
    AsyncHttpClient client;
    RippleView submitBtnRipple;
    int[][] colors;
    Drawable[] drawables;
    /**
     * Asks for all entries of REQUEST_PERMISSIONS in one RxPermissions request. onCreate calls it
     * only on API 23 and above, where permissions are granted at runtime.
     */
    private void checkpermission() {
        RxPermissions.getInstance(this)
                .request(REQUEST_PERMISSIONS)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (granted) {

                        } else {

                        }
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before ButterKnife.bind, or the bound views would not be
        // found.
        setContentView(R.layout.activity_complete_profile);
        // The camera's output path outlives a recreation while the camera is open.
        if (savedInstanceState != null) {
            pickerPath = savedInstanceState.getString("picker_path");
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // lm must be set before the API client connects, because onConnected reads the GPS
        // provider state through it.
        lm = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        ButterKnife.bind(this);
        if (Build.VERSION.SDK_INT >= 23) {
            checkpermission();
        }
        client = new AsyncHttpClient();
        submitBtnRipple = (RippleView) findViewById(R.id.submitBtnRipple);
        selectPic = (BoomMenuButton) findViewById(R.id.select_pic);
        // initBoom fills drawables and colors, which the BoomMenuButton builder further down
        // reads. It has to run before that builder.
        initBoom();
        // These keys are the ones the response handlers write after a successful submit, so a
        // returning user sees the saved names and photo.
        device_id = SharePref.getSharePrefStringValue("device_id");
        first_name = SharePref.getSharePrefStringValue("first_name", "");
        last_name = SharePref.getSharePrefStringValue("last_name", "");
        profile_image = SharePref.getSharePrefStringValue("profile_image", "");
        if (first_name != "") {
            firstName.setText(first_name);
        }
        if (last_name != "") {
            lastname.setText(last_name);
        }
        if (profile_image != "") {
            ImageLoader.getInstance().displayImage(profile_image, userImage, MyApplication.getInstance().getLoaderOption());
        }
        // Submitting waits for the ripple animation to finish. Empty names are checked first,
        // first name before last name, and no request is sent until both are filled.
        submitBtnRipple.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                String first_name = firstName.getText().toString().trim();
                String last_name = lastname.getText().toString().trim();
                if (TextUtils.isEmpty(first_name))
                    MyApplication.showSnackbar(completeProfileActivity.this, parentLayout, getResources().getString(R.string.enter_first_name));
                else if (TextUtils.isEmpty(last_name))
                    MyApplication.showSnackbar(completeProfileActivity.this, parentLayout, getResources().getString(R.string.enter_last_name));
                else {
                    // An empty stored first name means no profile has been saved yet, so the
                    // register call is used. Otherwise the update call is used.
                    if (SharePref.getSharePrefStringValue("first_name", "").equalsIgnoreCase("")) {
                        if (ConstantsUtils.cd.isConnectingToInternet())
                            userRegister(first_name, last_name);
                        else
                            MyApplication.showSnackbar(completeProfileActivity.this, parentLayout, getResources().getString(R.string.no_internet_connection));

                    } else {
                        if (ConstantsUtils.cd.isConnectingToInternet())
                            userUpdateDetail(first_name, last_name);
                        else
                            MyApplication.showSnackbar(completeProfileActivity.this, parentLayout, getResources().getString(R.string.no_internet_connection));
                    }

                }
            }
        });
        // The location request is built before the client because onConnected can lead straight to
        // startLocationUpdates, which passes mLocationRequest to the fused provider.
        createLocationRequest();
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addApi(LocationServices.API)
                .enableAutoManage(this, 0 /* clientId */, this)
                .build();
        new BoomMenuButton
                .Builder()
                .subButtons(drawables,colors, new String[]{"Camera","Gallery"})
                .button(ButtonType.CIRCLE)
                .boom(BoomType.PARABOLA_2)
                .setImageResource(R.mipmap.ic_edit_pic)
                .place(PlaceType.CIRCLE_2_1)
                .subButtonsShadow(Util.getInstance().dp2px(2), Util.getInstance().dp2px(2))
                .subButtonTextColor(ContextCompat.getColor(this, R.color.white))
                .onSubButtonClick(new BoomMenuButton.OnSubButtonClickListener() {
                    @Override
                    public void onClick(int buttonIndex) {
                        // Index 0 and 1 follow the order of drawables, colors and the labels
                        // {"Camera","Gallery"}. Reordering one of these arrays means reordering
                        // the others and this mapping too.
                        if (buttonIndex==0){
                            MyApplication.hideSoftKeyboard(completeProfileActivity.this);
                            takePicture();
                        }else if (buttonIndex==1){
                            MyApplication.hideSoftKeyboard(completeProfileActivity.this);
                            pickImageSingle();
                        }
                    }
                })
                .init(selectPic);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume the check is skipped. On later resumes, such as coming back from the
        // settings screen, the dialog is dismissed once every permission has been granted and
        // shown again if any is still missing.
        if (!first) {
            if (hasPermissions(REQUEST_PERMISSIONS)) {
                if (dialog != null)
                    dialog.dismiss();
            } else {
                permission_dialog();
            }
        }
        first = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the camera output path so the picker can be rebuilt with reinitialize after a
        // recreation (see onActivityResult).
        outState.putString("picker_path", pickerPath);
    }

    /**
     * Sends every field as a text/plain multipart part. Country, country code, phone number and
     * user id come from SharePref, with "" when a key is absent. The image part is added only when
     * a file has been chosen.
     */
    public void userRegister(String fname, String lname) {
        File file = new File(image_path);
        RequestBody fbody = null;
        // mFileTemp is the cropped file, or the picked one while no crop has been saved.
        if (mFileTemp != null) {
            fbody = RequestBody.create(MediaType.parse("image/*"), mFileTemp);
        }

        RequestBody user_id = RequestBody.create(MediaType.parse("text/plain"), SharePref.getSharePrefStringValue("user_id", ""));
        RequestBody first_name = RequestBody.create(MediaType.parse("text/plain"), fname);
        RequestBody last_name = RequestBody.create(MediaType.parse("text/plain"), lname);
        RequestBody country = RequestBody.create(MediaType.parse("text/plain"), SharePref.getSharePrefStringValue("country", ""));
        RequestBody country_code = RequestBody.create(MediaType.parse("text/plain"), SharePref.getSharePrefStringValue("country_code", ""));
        RequestBody phone_number = RequestBody.create(MediaType.parse("text/plain"), SharePref.getSharePrefStringValue("user_phone_number", ""));
        // Stays 0 until the first location fix, so an early submit sends "0.0". address is empty
        // until the geocode reply for that fix has arrived (getAddress).
        RequestBody latitude = RequestBody.create(MediaType.parse("text/plain"), currentlat + "");
        RequestBody longitude = RequestBody.create(MediaType.parse("text/plain"), currentlng + "");
        RequestBody addres = RequestBody.create(MediaType.parse("text/plain"), address);
        RequestBody device_type = RequestBody.create(MediaType.parse("text/plain"), "ANDROID");
        RequestBody device_token = RequestBody.create(MediaType.parse("text/plain"), device_id);
        // DialogStart is matched by DialogStop as the first step of both callbacks, so the
        // progress dialog closes whatever the outcome.
        MyApplication.DialogStart(this);
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        Call<UserDetailWrapper> call;
        if (mFileTemp != null) {
            call = api.userRegisterWithImage(user_id, first_name, last_name, country, country_code, phone_number, latitude, longitude, addres, device_type, device_token, fbody);


        } else {
            call = api.userRegister(user_id, first_name, last_name, country, country_code, phone_number, latitude, longitude, addres, device_type, device_token);

        }
        call.enqueue(new Callback<UserDetailWrapper>() {
            @Override
            public void onResponse(Call<UserDetailWrapper> call, Response<UserDetailWrapper> response) {
                MyApplication.DialogStop();
                // An error status has no body: its reason phrase is shown.
                if (response.body() == null) {
                    MyApplication.showSnackbar(completeProfileActivity.this, parentLayout, response.message());
                    return;
                }
                Log.d("response",response.body().getMessage());
                // On success the returned names and image URL are stored, so the next launch
                // prefills the form and chooses the update path. A failure carries no data.
                if (response.body().isStatus()) {
                    Log.d("first name",response.body().getData().getFirst_name());
                    Log.d("last name",response.body().getData().getLast_name());
                    Log.d("response",response.body().getData().getProfile_img());
                    SharePref.savesharePrefStringValue("first_name",response.body().getData().getFirst_name());
                    SharePref.savesharePrefStringValue("last_name",response.body().getData().getLast_name());
                    SharePref.savesharePrefStringValue("profile_image",response.body().getData().getProfile_img());
                    MyApplication.showSnackbar(completeProfileActivity.this, parentLayout, response.message());
                    // CLEAR_TASK together with NEW_TASK empties the back stack, so Back from
                    // MainActivity does not lead back to this form.
                    startActivity(new Intent(completeProfileActivity.this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                    finish();

                } else {
                    MyApplication.showSnackbar(completeProfileActivity.this, parentLayout, response.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<UserDetailWrapper> call, Throwable t) {
                // A network failure only closes the progress dialog and prints the stack trace; no
                // snackbar is shown.
                MyApplication.DialogStop();
                t.printStackTrace();
            }
        });

    }
    /**
     * Builds the same parts as userRegister and handles the response the same way, but calls the
     * update endpoints. The submit handler picks it once a first name has been stored.
     */
    public void userUpdateDetail(String fname, String lname) {
        File file = new File(image_path);
        RequestBody fbody = null;
        if (mFileTemp != null) {
            fbody = RequestBody.create(MediaType.parse("image/*"), mFileTemp);
        }

        RequestBody user_id = RequestBody.create(MediaType.parse("text/plain"), SharePref.getSharePrefStringValue("user_id", ""));
        RequestBody first_name = RequestBody.create(MediaType.parse("text/plain"), fname);
        RequestBody last_name = RequestBody.create(MediaType.parse("text/plain"), lname);
        RequestBody country = RequestBody.create(MediaType.parse("text/plain"), SharePref.getSharePrefStringValue("country", ""));
        RequestBody country_code = RequestBody.create(MediaType.parse("text/plain"), SharePref.getSharePrefStringValue("country_code", ""));
        RequestBody phone_number = RequestBody.create(MediaType.parse("text/plain"), SharePref.getSharePrefStringValue("user_phone_number", ""));
        RequestBody latitude = RequestBody.create(MediaType.parse("text/plain"), currentlat + "");
        RequestBody longitude = RequestBody.create(MediaType.parse("text/plain"), currentlng + "");
        RequestBody addres = RequestBody.create(MediaType.parse("text/plain"), address);
        RequestBody device_type = RequestBody.create(MediaType.parse("text/plain"), "ANDROID");
        RequestBody device_token = RequestBody.create(MediaType.parse("text/plain"), device_id);
        MyApplication.DialogStart(this);
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        Call<UserDetailWrapper> call;
        if (mFileTemp != null) {
            call = api.userUpdateDetailWithImage(user_id, first_name, last_name, country, country_code, phone_number, latitude, longitude, addres, device_type, device_token, fbody);


        } else {
            call = api.userUpdateDetail(user_id, first_name, last_name, country, country_code, phone_number, latitude, longitude, addres, device_type, device_token);

        }
        call.enqueue(new Callback<UserDetailWrapper>() {
            @Override
            public void onResponse(Call<UserDetailWrapper> call, Response<UserDetailWrapper> response) {
                MyApplication.DialogStop();
                if (response.body() == null) {
                    MyApplication.showSnackbar(completeProfileActivity.this, parentLayout, response.message());
                    return;
                }
                Log.d("response",response.body().getMessage());
                if (response.body().isStatus()) {
                    Log.d("first name",response.body().getData().getFirst_name());
                    Log.d("last name",response.body().getData().getLast_name());
                    Log.d("response",response.body().getData().getProfile_img());
                    SharePref.savesharePrefStringValue("first_name",response.body().getData().getFirst_name());
                    SharePref.savesharePrefStringValue("last_name",response.body().getData().getLast_name());
                    SharePref.savesharePrefStringValue("profile_image",response.body().getData().getProfile_img());
                    MyApplication.showSnackbar(completeProfileActivity.this, parentLayout, response.message());
                    startActivity(new Intent(completeProfileActivity.this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                    finish();

                } else {
                    MyApplication.showSnackbar(completeProfileActivity.this, parentLayout, response.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<UserDetailWrapper> call, Throwable t) {
                MyApplication.DialogStop();
                t.printStackTrace();
            }
        });
    }
    /**
     * Index 0 holds the camera icon and primary colour and index 1 the gallery icon and pink. Both
     * entries of each colors row are set to the same colour.
     */
    public void initBoom() {
        drawables = new Drawable[2];
        int[] drawablesResource = new int[]{
                R.mipmap.ic_camera,
                R.mipmap.ic_gallery

        };
        for (int i = 0; i < 2; i++)
            drawables[i] = ContextCompat.getDrawable(this, drawablesResource[i]);


        colors = new int[2][2];
        for (int i = 0; i < 2; i++) {
            if (i == 0) {
                colors[i][1] = ContextCompat.getColor(this, R.color.colorPrimary);
                colors[i][0] = ContextCompat.getColor(this, R.color.colorPrimary);
            } else if (i == 1) {
                colors[i][1] = ContextCompat.getColor(this, R.color.pink);
                colors[i][0] = ContextCompat.getColor(this, R.color.pink);
            }

        }

    }

    /**
     * The camera picker returns the output path when it launches. The path is kept because
     * onActivityResult may need it if the activity was recreated while the camera was open.
     */
    public void takePicture() {
        cameraPicker = new CameraImagePicker(this);
        cameraPicker.setImagePickerCallback(this);
        cameraPicker.shouldGenerateMetadata(true);
        cameraPicker.shouldGenerateThumbnails(true);
        pickerPath = cameraPicker.pickImage();

    }

    public void pickImageSingle() {
        imagePicker = new ImagePicker(this);
        imagePicker.shouldGenerateMetadata(true);
        imagePicker.shouldGenerateThumbnails(true);
        imagePicker.setImagePickerCallback(this);
        // The gallery picker is given the saved cache location from PickerUtils for its working
        // copies.
        imagePicker.setCacheLocation(PickerUtils.getSavedCacheLocation(this));
        imagePicker.pickImage();

    }

    /**
     * Only the first chosen image is used, so the list must hold at least one. profile_image is
     * emptied so that tapping the avatar shows the new local image instead of the stored URL.
     * mFileTemp points at the original until the crop returns.
     */
    @Override
    public void onImagesChosen(List<ChosenImage> images) {
        profile_image = "";
        pickerPath = images.get(0).getOriginalPath();
        mFileTemp = new File(pickerPath);
        try {
            String compress_path = new CompressImage(this).compressImage(mFileTemp.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The crop screen reports back to onActivityResult under REQUEST_CODE_CROP_IMAGE.
        startCropImage(pickerPath);

    }

    @Override
    public void onError(String s) {

    }

    private void startCropImage(String path) {
        System.out.println("on activity result startcrop functions");
        // CropImage reads the source from the "image-path" extra and returns the cropped file
        // under the same key.
        Intent intent = new Intent(this, CropImage.class);
        intent.putExtra("image-path", path);
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", 0);
        intent.putExtra("aspectY", 0);
        startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored. A cancelled crop therefore leaves mFileTemp on
        // the uncropped original and image_path unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == Picker.PICK_IMAGE_DEVICE) {
                // The picker fields are not saved, so they are null when the activity was
                // recreated while the picker was open. A new picker with this activity as callback
                // is built before the result is passed on through submit.
                if (imagePicker == null) {
                    imagePicker = new ImagePicker(this);
                    imagePicker.setImagePickerCallback(this);
                }
                imagePicker.submit(data);
            } else if (requestCode == Picker.PICK_IMAGE_CAMERA) {
                if (cameraPicker == null) {
                    cameraPicker = new CameraImagePicker(this);
                    cameraPicker.setImagePickerCallback(this);
                    // reinitialize gives the new camera picker the output path restored in
                    // onCreate. Without it the picker would not know where the photo was written.
                    cameraPicker.reinitialize(pickerPath);
                }
                cameraPicker.submit(data);
            } else if (requestCode == REQUEST_CODE_CROP_IMAGE && resultCode == RESULT_OK) {
                String picPath = data.getStringExtra("image-path");
                if (picPath != null) {
                    image_path = picPath;
                    mFileTemp = new File(picPath);
                    ImageLoader.getInstance().displayImage("file:///" + picPath, userImage, MyApplication.getInstance().getLoaderOption());
                }
            }
        }
    }

    LocationManager lm;

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // With the GPS provider off a settings prompt is shown instead of starting updates. Both
        // paths run on the UI thread.
        gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!gps_enabled) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    show_gps_dialog();
                }
            });
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    startLocationUpdates();
                }
            });
        }
    }

    protected void startLocationUpdates() {
        // Request location updates

        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            // Updates start only while the client is connected and either fine or coarse location
            // has been granted. onConnected is the only caller in this class, so if neither
            // permission has been granted at connect time, no updates are requested.
            if (ActivityCompat.checkSelfPermission(this,
                    android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
                Log.d("TAG", "Location update started ..............: ");
            }
        }


    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * Removes this activity as the listener for fused location updates on mGoogleApiClient.
     */
    protected void stopLocationUpdates() {
        LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
        Log.d("TAG", "Location update stopped .......................");
    }

    @Override
    public void onLocationChanged(Location mLastLocation) {
        System.out.println("onLocationChanged:");
        // Only the first fix with a nonzero latitude is accepted, because currentlat is then no
        // longer 0. For example, a fix at 12.5, 77.25 sets both coordinates and starts a geocode
        // for "12.5,77.25"; later fixes are ignored even though updates keep arriving.
        if (mLastLocation != null && mLastLocation.getLatitude() != 0 && currentlat == 0) {
            System.out.println("latitude:" + mLastLocation.getLatitude());
            System.out.println("longitude:" + mLastLocation.getLongitude());
            currentlat = mLastLocation.getLatitude();
            currentlng = mLastLocation.getLongitude();
            Double latlng[] = {currentlat, currentlng};
            new getLocation().execute(latlng);
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    Boolean gps_enabled = false;

    private void show_gps_dialog() {
        // Without a GPS device no prompt is shown at all. The dialog cannot be cancelled, and
        // Cancel opens it again, so Enable, which opens the location settings, is the only way to
        // close it.
        if (MyApplication.getInstance().hasGPSDevice(this)) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.gps_settings));
            builder.setMessage(getResources().getString(R.string.turn_GPS))
                    .setCancelable(false)
                    .setPositiveButton(getResources().getString(R.string.enable), new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            dialog.dismiss();
                            Intent gpsOptionsIntent = new Intent(
                                    Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(gpsOptionsIntent);
                        }
                    })
                    .setNegativeButton(getResources().getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, final int id) {
                                    dialog.dismiss();
                                    show_gps_dialog();
                                }
                            });
            builder.show();
        }
    }

    protected void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        // Asks for a fix every 1000 ms at high accuracy and accepts one as often as every 500 ms.
        mLocationRequest.setInterval(INTERVAL);
        mLocationRequest.setFastestInterval(FASTEST_INTERVAL);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    @OnClick({R.id.userImage})
    public void onClick() {
        // The stored server URL has priority over the local crop path. If neither is set, the user
        // is asked to pick an image.
        if (!profile_image.equalsIgnoreCase(""))
            viewImage(profile_image);
        else {
            if (!image_path.equalsIgnoreCase(""))
                viewImage(image_path);
            else {
                MyApplication.showSnackbar(this, parentLayout, getResources().getString(R.string.select_image));
            }
        }
    }

    /**
     * The local dialog hides the field of the same name, so this viewer is separate from the
     * permission dialog. It cannot be cancelled and closes only through its cancel icon.
     */
    public void viewImage(String image_name) {
        final Dialog dialog = new Dialog(this, R.style.startdialog1);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.view_image);
        dialog.getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        final TouchImageView image = (TouchImageView) dialog.findViewById(R.id.image);
        ImageView cancel = (ImageView) dialog.findViewById(R.id.cancel);
        // The branch depends on profile_image, not on the argument: a stored URL is loaded as is
        // and made zoomable once it has loaded, and any other value is loaded as a local file
        // path. onClick passes the URL exactly when profile_image is set, so the two stay in step.
        if (!profile_image.equalsIgnoreCase("")) {
            String url = image_name;
            if (url != null && !TextUtils.isEmpty(url)) {
                Picasso.with(this).load(url).into(image, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                        PhotoViewAttacher attacher = new PhotoViewAttacher(image);
                        attacher.update();
                    }

                    @Override
                    public void onError() {
                    }
                });
            }
        } else {
            Picasso.with(this).load("file:///" + image_name).into(image);
        }

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Sends a GET with latlng and sensor to the URL from ApiClient.geocodeUrl(). When the reply's
     * status is "OK", the first result's formatted_address is copied into myLoc, displaylocation
     * and address.
     */
    public void getAddress(String latlng) {

        RequestParams params = new RequestParams();
        params.put("latlng", latlng);
        params.put("sensor", true);
        client.get(this, ApiClient.geocodeUrl(), params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.getString("status").equalsIgnoreCase(
                            "OK")) {
                        JSONArray results = json.getJSONArray("results");
                        // An "OK" reply with an empty results array throws here; the JSONException
                        // is caught and the address stays as it was.
                        JSONObject zero = results.getJSONObject(0);
                        myLoc = zero.getString("formatted_address");
                        displaylocation = myLoc;
                        address = myLoc;
                        Log.d("Profile Address", displaylocation);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A failed request leaves address unchanged, so a later submit sends the empty string
            // or an earlier result.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        });


    }

    /**
     * Receives latitude at index 0 and longitude at index 1 from onLocationChanged.
     */
    private class getLocation extends AsyncTask<Double, Void, Void> {


        @Override
        protected Void doInBackground(Double... data) {
            final Double lat = data[0];
            final Double lon = data[1];
            // The background thread does no work of its own: it posts getAddress to the main
            // looper, so the HTTP request is started from the main thread.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                public void run() {
                    getAddress(lat + "," + lon);
                }
            });
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The geocode reply normally arrives after this runs, so myLoc is usually still empty
            // here; the reply itself also copies its address into address (getAddress).
            if (myLoc != null) {
                address = myLoc;
                Log.d("Address", address);
            }

        }
    }

    /**
     * Shared between permission_dialog, its button and onResume. permission_dialog builds a new
     * dialog only while this is null, so repeated resumes do not stack dialogs.
     */
    Dialog dialog = null;

    /**
     * The dialog cannot be cancelled, so its settings button is the only way out. That button
     * clears the field so a fresh dialog can be built on a later resume, then opens this app's
     * details page in the system settings.
     */
    public void permission_dialog() {
        if (dialog == null) {
            dialog = new Dialog(this, R.style.startdialog1);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.permission_dialog);
            final Button go_to_settings = (Button) dialog.findViewById(R.id.go_to_settings);
            go_to_settings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    dialog = null;
                    Intent myAppSettings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
                    myAppSettings.addCategory(Intent.CATEGORY_DEFAULT);
                    myAppSettings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // No REQUEST_APP_SETTINGS result is handled in onActivityResult; onResume
                    // rechecks the permissions when the user returns.
                    startActivityForResult(myAppSettings, REQUEST_APP_SETTINGS);
                }
            });
            dialog.show();
        }
    }

    /**
     * Returns false at the first permission that is not granted and true when all of them are. An
     * empty argument list also returns true.
     */
    public boolean hasPermissions(@NonNull String... permissions) {
        for (String permission : permissions)
            if (ActivityCompat.checkSelfPermission(this, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        return true;
    }
}

/*
 * Shows and edits the user's profile. At creation it reads names, photo URL, country, phone and
 * stored coordinates from shared preferences, prefills the form, and posts a reverse-geocode
 * request that later fills the shared address field. A two-button boom menu opens the camera or
 * gallery picker, each of which calls back into onImagesChosen. That method compresses the image
 * and sends it to the crop activity, whose result sets mFileTemp and the preview. On submit, the
 * names go out as a multipart request together with the stored profile values and the address. The
 * register endpoint is used while no first name is stored, otherwise the update endpoint. On
 * success the returned values are saved and MainActivity restarts.
 */
package com.welsalia.Fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andexert.library.RippleView;
import com.welsalia.Activities.MainActivity;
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
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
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
import retrofit2.Response;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Registered as the callback of both image pickers, so camera and gallery results arrive in
 * onImagesChosen or onError here.
 */
public class EditProfile extends Fragment implements ImagePickerCallback {


    private static final long INTERVAL = 1000 * 1;
    private static final long FASTEST_INTERVAL = 500 * 1;
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    private static final int REQUEST_CODE_CAMERA = 100;
    private static final int REQUEST_CODE_WRITE_EXTERNAL_STORAGE = 101;

    /**
     * Passed to the crop activity and matched in onActivityResult after the two picker codes, so
     * it must differ from Picker.PICK_IMAGE_DEVICE and Picker.PICK_IMAGE_CAMERA.
     */
    private static final int REQUEST_CODE_CROP_IMAGE = 103;

    /**
     * pickerPath first holds the camera output path from pickImage and is then overwritten with
     * the chosen image's path. image_path stays empty until a crop is saved, and onClick falls
     * back to it.
     */
    private String pickerPath, image_path = "";
    private ImagePicker imagePicker;
    private CameraImagePicker cameraPicker;

    /**
     * Set in onImagesChosen to the picked file, and replaced by a saved crop. When it is non-null,
     * the register and update calls use their with-image variants and upload this file.
     */
    private File mFileTemp;
    @BindView(R.id.submitBtn)
    Button submitBtn;
    /**
     * Not annotated, so onCreateView looks it up by id. enable_all and disable_all toggle this
     * ripple's visibility rather than the button's.
     */
    RippleView submitBtnRipple;
    @BindView(R.id.firstName)
    EditText firstName;
    @BindView(R.id.lastname)
    EditText lastname;
    @BindView(R.id.number)
    TextView number;
    @BindView(R.id.parentLayout)
    RelativeLayout parentLayout;
    @BindView(R.id.select_pic)
    BoomMenuButton selectPic;
    /**
     * Filled by initBoom with the camera icon at index 0 and the gallery icon at index 1, matching
     * the sub-button labels and the indices in the click handler.
     */
    Drawable[] drawables;
    @BindView(R.id.userImage)
    CircleImageView userImage;
    /**
     * Read from preferences and sent as the device_token part of both requests.
     */
    private String device_id = "";
    private boolean camera = false;
    AsyncHttpClient client;
    public GoogleApiClient mGoogleApiClient;
    LocationRequest mLocationRequest;
    private final int REQUEST_CODE_COURSE_LOCATION = 3;
    private final int REQUEST_CODE_FINE_LOCATION = 2;
    public String displaylocation = "";
    /**
     * Two color pairs built by initBoom, one per sub-button, in the same order as drawables.
     */
    int[][] colors;
    @BindView(R.id.userImageLayout)
    RelativeLayout userImageLayout;
    private String myLoc = "";
    /**
     * Set asynchronously by getAddress. If the geocode reply has not arrived or did not succeed,
     * submit sends an empty string.
     */
    private String address = "";
    /**
     * Kept as the strings stored in preferences. They are joined for the geocode query and sent
     * unchanged as the latitude and longitude parts.
     */
    private String currentlat = "", currentlng = "";
    double mainlat = 0.0, mainlng = 0.0;
    /**
     * Loaded once in onCreateView. A non-empty profile_image makes both onClick and viewImage
     * treat the image as a remote URL.
     */
    String first_name = "", last_name = "", profile_image = "";
    String country = "";
    String country_code = "", phone_number = "";


    /**
     * Saves the camera output path so that onActivityResult can rebuild the camera picker if the
     * fragment is recreated while the camera is open.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("picker_path", pickerPath);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_edit_profile, container, false);
        // Must run before any bound view is touched, including the disable_all call below.
        ButterKnife.bind(this, v);
        // The camera's output path outlives a recreation while the camera is open.
        if (savedInstanceState != null) {
            pickerPath = savedInstanceState.getString("picker_path");
        }


        client = new AsyncHttpClient();
        submitBtnRipple = (RippleView) v.findViewById(R.id.submitBtnRipple);

        selectPic = (BoomMenuButton) v.findViewById(R.id.select_pic);


        // The form starts locked: names read-only, phone number shown and submit hidden, until
        // enable_all is called.
        disable_all();

        // Must run before the builder below, which reads drawables and colors.
        initBoom();


        device_id = SharePref.getSharePrefStringValue("device_id", "");
        first_name = SharePref.getSharePrefStringValue("first_name", "");
        last_name = SharePref.getSharePrefStringValue("last_name", "");
        profile_image = SharePref.getSharePrefStringValue("profile_image", "");
        country = SharePref.getSharePrefStringValue("country", "");
        country_code = SharePref.getSharePrefStringValue("country_code", "");
        phone_number = SharePref.getSharePrefStringValue("user_phone_number", "");
        currentlat = SharePref.getSharePrefStringValue("current_latitude", "");
        currentlng = SharePref.getSharePrefStringValue("current_longitude", "");

        // The posted runnable runs after the current main-thread work. The request itself is
        // asynchronous and only writes the address field.
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {


                // With latitude "12.9" and longitude "77.6" this sends "12.9,77.6". With no stored
                // coordinates it sends ",".
                getAddress(currentlat + "," + currentlng);


            }
        });


        if (first_name != "") {
            firstName.setText(first_name);
        }
        if (last_name != "")
            lastname.setText(last_name);
        if (profile_image != "") {
            ImageLoader.getInstance().displayImage(
                    profile_image, userImage, MyApplication.getInstance().getLoaderOption());
        }
        // For these countries the number is grouped 3-3-rest. Country code "+1" and number
        // "5551234567" give "(+1) 555-123-4567". Other countries show the raw number after the
        // code.
        if (country.equalsIgnoreCase("US") || country.equalsIgnoreCase("CA") || country.equalsIgnoreCase("IN")) {
            number.setText("(" + country_code + ") " + phone_number.substring(0, 3) + "-" + phone_number.substring(3, 6) + "-" + phone_number.substring(6));
        } else {
            number.setText("(" + country_code + ") " + phone_number);
        }


        // Checks the first name, then the last name, both trimmed, and shows one snackbar for the
        // first missing field. The endpoint is chosen from the first name currently stored in
        // preferences, not from the prefilled field. After a successful register, the saved name
        // therefore switches later submits to update.
        submitBtnRipple.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                String first_name = firstName.getText().toString().trim();
                String last_name = lastname.getText().toString().trim();
                if (TextUtils.isEmpty(first_name)) {
                    MyApplication.showSnackbar(getActivity(), parentLayout, getResources().getString(R.string.enter_first_name));
                } else if (TextUtils.isEmpty(last_name)) {
                    MyApplication.showSnackbar(getActivity(), parentLayout, getResources().getString(R.string.enter_last_name));
                } else {
                    // An empty stored first name means the profile has not been registered yet.
                    if (SharePref.getSharePrefStringValue("first_name", "").equalsIgnoreCase("")) {
                        if (ConstantsUtils.cd.isConnectingToInternet()) {
                            userRegister(first_name, last_name);
                        } else {
                            MyApplication.showSnackbar(getActivity(), parentLayout, getResources().getString(R.string.no_internet_connection));
                        }
                    } else {
                        if (ConstantsUtils.cd.isConnectingToInternet()) {
                            userUpdateDetail(first_name, last_name);
                        } else {
                            MyApplication.showSnackbar(getActivity(), parentLayout, getResources().getString(R.string.no_internet_connection));
                        }
                    }
                }
            }
        });
        // Creates two sub-buttons whose click indices follow the array order, 0 for Camera and 1
        // for Gallery, and attaches the menu to selectPic.
        new BoomMenuButton.Builder()
                .subButtons(drawables, colors,
                        new String[]{
                                "Camera",
                                "Gallery"
                        })
                .button(ButtonType.CIRCLE)
                .boom(BoomType.PARABOLA_2)
                .setImageResource(R.mipmap.ic_edit_pic)
                .place(PlaceType.CIRCLE_2_1)
                .subButtonsShadow(Util.getInstance().dp2px(2), Util.getInstance().dp2px(2))
                .subButtonTextColor(ContextCompat.getColor(getActivity(), R.color.white))
                .onSubButtonClick(new BoomMenuButton.OnSubButtonClickListener() {
                    @Override
                    public void onClick(int buttonIndex) {
                        if (buttonIndex == 0) {
                            // The keyboard is hidden before the picker activity covers the screen.
                            MyApplication.hideSoftKeyboard(getActivity());
                            camera = true;
                            takePicture();
                        } else if (buttonIndex == 1) {
                            MyApplication.hideSoftKeyboard(getActivity());
                            camera = false;
                            pickImageSingle();
                        }
                    }


                }).init(selectPic);


        return v;
    }

    /**
     * Exact inverse of disable_all: makes both names editable, hides the phone text and shows the
     * submit ripple.
     */
    public void enable_all() {
        firstName.setEnabled(true);
        lastname.setEnabled(true);
        number.setVisibility(View.GONE);
        submitBtnRipple.setVisibility(View.VISIBLE);
    }

    public void disable_all() {
        firstName.setEnabled(false);
        lastname.setEnabled(false);
        number.setVisibility(View.VISIBLE);
        submitBtnRipple.setVisibility(View.GONE);
    }

    /**
     * Sends the given names as text/plain parts. Every other part is read from preferences or
     * fields at call time. An image part is added only when mFileTemp is set, and a progress
     * dialog stays up until either callback runs.
     */
    public void userRegister(String fname, String lname) {


        File f = new File(image_path);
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
        RequestBody latitude = RequestBody.create(MediaType.parse("text/plain"), "" + currentlat);
        RequestBody longitude = RequestBody.create(MediaType.parse("text/plain"), "" + currentlng);
        RequestBody addres = RequestBody.create(MediaType.parse("text/plain"), address);
        // The device type is always sent as the fixed text "ANDROID".
        RequestBody device_type = RequestBody.create(MediaType.parse("text/plain"), "ANDROID");
        RequestBody device_token = RequestBody.create(MediaType.parse("text/plain"), device_id);


        // Started before enqueue. Both onResponse and onFailure stop it, so each path must keep
        // its DialogStop call.
        MyApplication.DialogStart(getActivity());

        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        Call<UserDetailWrapper> call;

        // The with-image endpoint takes the extra file part. Without a chosen image, the plain
        // variant is called with the same eleven text parts.
        if (mFileTemp != null) {

            call = api.userRegisterWithImage(user_id, first_name, last_name, country, country_code, phone_number, latitude, longitude, addres, device_type, device_token, fbody);
        } else {

            call = api.userRegister(user_id, first_name, last_name, country, country_code, phone_number, latitude, longitude, addres, device_type, device_token);
        }
        call.enqueue(new retrofit2.Callback<UserDetailWrapper>() {
            @Override
            public void onResponse(Call<UserDetailWrapper> call, Response<UserDetailWrapper> response) {

                MyApplication.DialogStop();
                // An error status has no body: its reason phrase is shown.
                if (response.body() == null) {
                    MyApplication.showSnackbar(getActivity(), parentLayout, response.message());
                    return;
                }
                Log.d("response", response.body().getMessage());


                // On success, the returned names and image URL are saved. The next visit then
                // prefills from them and takes the update path. MainActivity restarts with a
                // cleared task, so Back cannot return here. A failure carries no data.
                if (response.body().isStatus()) {
                    Log.d("first name", response.body().getData().getFirst_name());
                    Log.d("last name", response.body().getData().getLast_name());
                    Log.d("response", response.body().getData().getProfile_img());

                    SharePref.savesharePrefStringValue("first_name", response.body().getData().getFirst_name());
                    SharePref.savesharePrefStringValue("last_name", response.body().getData().getLast_name());
                    SharePref.savesharePrefStringValue("profile_image", response.body().getData().getProfile_img());

                    // Shows the HTTP reason phrase, not the body message, just before this
                    // activity finishes.
                    MyApplication.showSnackbar(getActivity(), parentLayout, response.message());

                    startActivity(new Intent(getActivity(), MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    getActivity().finish();

                } else {
                    // A false status shows the server's own message and leaves the form as it is,
                    // so the user can submit again.
                    MyApplication.showSnackbar(getActivity(), parentLayout, response.body().getMessage());
                }

            }

            @Override
            public void onFailure(Call<UserDetailWrapper> call, Throwable t) {
                // On a network or parse failure only the dialog is dismissed and the trace
                // printed. The user sees no message.
                MyApplication.DialogStop();
                t.printStackTrace();

            }
        });

    }

    /**
     * Builds the same parts as userRegister and handles the response in the same way, but calls
     * the update endpoints. The two methods must be changed together if the parts change.
     */
    public void userUpdateDetail(String fname, String lname) {


        File f = new File(image_path);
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
        RequestBody latitude = RequestBody.create(MediaType.parse("text/plain"), "" + currentlat);
        RequestBody longitude = RequestBody.create(MediaType.parse("text/plain"), "" + currentlng);
        RequestBody addres = RequestBody.create(MediaType.parse("text/plain"), address);
        RequestBody device_type = RequestBody.create(MediaType.parse("text/plain"), "ANDROID");
        RequestBody device_token = RequestBody.create(MediaType.parse("text/plain"), device_id);


        MyApplication.DialogStart(getActivity());

        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        Call<UserDetailWrapper> call;

        if (mFileTemp != null) {

            call = api.userUpdateDetailWithImage(user_id, first_name, last_name, country, country_code, phone_number, latitude, longitude, addres, device_type, device_token, fbody);
        } else {

            call = api.userUpdateDetail(user_id, first_name, last_name, country, country_code, phone_number, latitude, longitude, addres, device_type, device_token);
        }
        call.enqueue(new retrofit2.Callback<UserDetailWrapper>() {
            @Override
            public void onResponse(Call<UserDetailWrapper> call, Response<UserDetailWrapper> response) {

                MyApplication.DialogStop();
                if (response.body() == null) {
                    MyApplication.showSnackbar(getActivity(), parentLayout, response.message());
                    return;
                }
                Log.d("response", response.body().getMessage());
                // Logs the data object, which may be null when the status is false.
                Log.d("response", "" + response.body().getData());


                if (response.body().isStatus()) {
                    Log.d("first name", response.body().getData().getFirst_name());
                    Log.d("last name", response.body().getData().getLast_name());
                    Log.d("response", response.body().getData().getProfile_img());

                    SharePref.savesharePrefStringValue("first_name", response.body().getData().getFirst_name());
                    SharePref.savesharePrefStringValue("last_name", response.body().getData().getLast_name());
                    SharePref.savesharePrefStringValue("profile_image", response.body().getData().getProfile_img());

                    MyApplication.showSnackbar(getActivity(), parentLayout, response.message());

                    startActivity(new Intent(getActivity(), MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    getActivity().finish();

                } else {

                    MyApplication.showSnackbar(getActivity(), parentLayout, response.body().getMessage());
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
     * Loads the camera and gallery icons, then builds one color pair per sub-button. Both slots of
     * each pair hold the same color: primary for the camera and pink for the gallery. The fixed
     * bound of 2 must match the icon array and the two labels.
     */
    public void initBoom() {
        drawables = new Drawable[2];
        int[] drawablesResource = new int[]{
                R.mipmap.ic_camera,
                R.mipmap.ic_gallery
        };
        for (int i = 0; i < 2; i++)
            drawables[i] = ContextCompat.getDrawable(getActivity(), drawablesResource[i]);
        colors = new int[2][2];
        for (int i = 0; i < 2; i++) {
            if (i == 0) {
                colors[i][1] = ContextCompat.getColor(getActivity(), R.color.colorPrimary);
                colors[i][0] = ContextCompat.getColor(getActivity(), R.color.colorPrimary);
            } else if (i == 1) {
                colors[i][1] = ContextCompat.getColor(getActivity(), R.color.pink);
                colors[i][0] = ContextCompat.getColor(getActivity(), R.color.pink);
            }
        }
    }


    /**
     * pickImage returns the camera's output path. Keeping it in pickerPath lets
     * onSaveInstanceState and reinitialize recover it if the fragment is recreated. The result
     * comes back with Picker.PICK_IMAGE_CAMERA.
     */
    public void takePicture() {
        cameraPicker = new CameraImagePicker(this);
        cameraPicker.setImagePickerCallback(this);
        cameraPicker.shouldGenerateMetadata(true);
        cameraPicker.shouldGenerateThumbnails(true);
        pickerPath = cameraPicker.pickImage();
    }
    /**
     * Opens the gallery. Its result comes back with Picker.PICK_IMAGE_DEVICE, and the thumbnails
     * and metadata go to the cache location given by PickerUtils.
     */
    public void pickImageSingle() {
        imagePicker = new ImagePicker(this);
        imagePicker.shouldGenerateMetadata(true);
        imagePicker.shouldGenerateThumbnails(true);
        imagePicker.setImagePickerCallback(this);
        imagePicker.setCacheLocation(PickerUtils.getSavedCacheLocation(getActivity()));
        imagePicker.pickImage();
    }

    /**
     * Only the first chosen image is used. mFileTemp is set before cropping, so the picked file is
     * uploaded if the crop is cancelled; a saved crop replaces it. A compression failure is only
     * logged, and cropping still proceeds with the same path.
     */
    @Override
    public void onImagesChosen(List<ChosenImage> images) {

        // Overwrites the camera output path with the chosen image's original path, which is then
        // compressed and cropped.
        pickerPath = images.get(0).getOriginalPath();
        mFileTemp = new File(pickerPath);


        try {
            new CompressImage(getActivity()).compressImage(mFileTemp.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
        }
        startCropImage(pickerPath);

    }


    /**
     * Sends the path under "image-path". The crop activity returns the saved crop's path under the
     * same key, and onActivityResult reads it by REQUEST_CODE_CROP_IMAGE.
     */
    private void startCropImage(String path) {

        System.out.println("on activity result startcrop functions");

        Intent intent = new Intent(getActivity(), CropImage.class);
        intent.putExtra("image-path", path);
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", 0);
        intent.putExtra("aspectY", 0);
        startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
    }

    /**
     * Only RESULT_OK is handled, so a cancelled pick or crop leaves mFileTemp and the preview as
     * they were. Picker fields are null after recreation, so they are rebuilt with this fragment
     * as callback before submit hands the data back.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {


            if (requestCode == Picker.PICK_IMAGE_DEVICE) {
                if (imagePicker == null) {
                    imagePicker = new ImagePicker(this);
                    imagePicker.setImagePickerCallback(this);
                }
                imagePicker.submit(data);
            } else if (requestCode == Picker.PICK_IMAGE_CAMERA) {
                if (cameraPicker == null) {
                    cameraPicker = new CameraImagePicker(this);
                    cameraPicker.setImagePickerCallback(this);
                    // The rebuilt camera picker needs the output path restored in onCreateView to
                    // find the captured photo.
                    cameraPicker.reinitialize(pickerPath);
                }
                cameraPicker.submit(data);
            } else if (requestCode == REQUEST_CODE_CROP_IMAGE && resultCode == Activity.RESULT_OK) {

                String picPath = data.getStringExtra("image-path");
                if (picPath != null) {


                    // The saved crop becomes both the upload file and the local fallback for
                    // onClick, and is previewed through a file URI.
                    image_path = picPath;
                    mFileTemp = new File(picPath);

                    ImageLoader.getInstance().displayImage("file:///" + picPath, userImage, MyApplication.getInstance().getLoaderOption());

                }


            }


        }
    }

    /**
     * Picker errors show nothing and change no state.
     */
    @Override
    public void onError(String s) {

    }

    /**
     * The stored remote URL is preferred over a local crop. A new crop is therefore only viewable
     * here while no profile image is stored, and with neither the user is asked to select one.
     */
    @OnClick(R.id.userImage)
    public void onClick() {
        if (!profile_image.equalsIgnoreCase("")) {
            viewImage(profile_image);
        } else if (!image_path.equalsIgnoreCase("")) {
            viewImage(image_path);
        } else {
            MyApplication.showSnackbar(getActivity(), parentLayout, getResources().getString(R.string.select_image));
        }
    }

    /**
     * Opens a full-width dialog that the Back key cannot close; only the cancel icon dismisses it.
     * The same profile_image test as onClick decides whether image_name is loaded as a URL or as a
     * local file path.
     */
    public void viewImage(String image_name) {

        final Dialog dialog = new Dialog(getActivity(), R.style.startdialog1);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.view_image);

        dialog.getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;

        final TouchImageView image = (TouchImageView) dialog.findViewById(R.id.image);
        ImageView cancel = (ImageView) dialog.findViewById(R.id.cancel);

        if (!profile_image.equalsIgnoreCase("")) {
            String url = image_name;
            if (url != null && !TextUtils.isEmpty(url))
                Picasso.with(getActivity()).load(url).into(image, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                        // Pinch zoom is attached only after the remote image has loaded into the
                        // view.
                        PhotoViewAttacher attacher = new PhotoViewAttacher(image);
                        attacher.update();
                    }

                    @Override
                    public void onError() {

                    }
                });
        } else {
            // Local paths get a file URI prefix. No zoom attacher is added here.
            Picasso.with(getActivity()).load("file:///" + image_name).into(image);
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
     * Sends latlng and sensor=true to the geocode URL. Only a reply whose status is "OK" updates
     * address, with the first result's formatted_address. Any other status, an HTTP failure or bad
     * JSON leaves address unchanged.
     */
    public void getAddress(final String latlng) {

        RequestParams requestParams = new RequestParams();
        requestParams.put("latlng", latlng);
        requestParams.put("sensor", true);
        client.get(getActivity(), ApiClient.geocodeUrl(), requestParams, new TextHttpResponseHandler() {


            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {


                    JSONObject json = new JSONObject(responseString);

                    String status = json.getString("status");
                    if (status.equalsIgnoreCase("OK")) {
                        JSONArray Results = json.getJSONArray("results");
                        // An empty results array makes getJSONObject throw a JSONException, which
                        // the catch below handles, leaving address as it was.
                        JSONObject zero = Results.getJSONObject(0);

                        String formatted_address = zero.getString("formatted_address");
                        address = formatted_address;

                        Log.d("Edit Address", address);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Dismisses the boom menu only if it is open, and does nothing otherwise.
     */
    public void closeBoomMenu() {
        if (selectPic.isOpen()) {
            selectPic.dismiss();
        }

    }
}

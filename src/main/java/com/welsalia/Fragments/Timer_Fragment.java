/*
 * Shows a countdown to a scheduled meeting invite on a gauge and a map, and reports or follows the
 * invite's outcome through the server. The host calls setBundle after the views are bound to load
 * an invite: it sets the clock from the time left and, for a sent invite, starts fetching the
 * friend's position, while the map callback places the meeting point. For a received invite,
 * update_location completes the invite when the user reaches the meeting point, and the
 * countdown's end reports it as not completed. For a sent invite, the countdown's end asks the
 * server for the status and, while it is still accepted, polls for a minute. The cancel button
 * opens a reason dialog that rejects the invite.
 */
package com.welsalia.Fragments;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.andexert.library.RippleView;
import com.welsalia.Activities.CompletedActivity;
import com.welsalia.Activities.MainActivity;
import com.welsalia.Interfaces.ApiInterface;
import com.welsalia.R;
import com.welsalia.Utils.ApiClient;
import com.welsalia.Utils.ConstantsUtils;
import com.welsalia.Utils.MyApplication;
import com.welsalia.Utils.SharePref;
import com.welsalia.Wrapper.AcceptInviteWrapper;
import com.welsalia.Wrapper.FriendLocationInfo;
import com.welsalia.Wrapper.InviteActionWrapper;
import com.welsalia.Wrapper.InviteFullInfoWrapper;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.concurrent.TimeUnit;

import pl.pawelkleczkowski.customgauge.CustomGauge;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressWarnings("deprecation")
public class Timer_Fragment extends Fragment implements OnMapReadyCallback, RippleView.OnRippleCompleteListener {
    private final int REQUEST_CODE_COURSE_LOCATION = 3;
    private final int REQUEST_CODE_FINE_LOCATION = 2;
    @BindView(R.id.cancelRequestBtn)
    Button cancelRequestBtn;
    RippleView cancelRequestBtnRipple;
    @BindView(R.id.parentLayout)
    RelativeLayout parentLayout;
    @BindView(R.id.text_heading)
    TextView textHeading;
    @BindView(R.id.date)
    TextView date;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.timer)
    CustomGauge timer;
    @BindView(R.id.timerLayout)
    RelativeLayout timerLayout;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.userDetails)
    RelativeLayout userDetails;
    /**
     * Either "send" for an invite this user sent or "received" for one sent to them; every branch
     * on the role compares this value ignoring case, and setBundle also stores it in shared
     * preferences.
     */
    String invite = "";
    String invite_id_str = "";
    String date_time_str = "";
    String name_str = "";
    String address_str = "";
    /**
     * Meeting-point coordinates as text; onMapReady and update_location parse them, so they must
     * hold numbers before either runs.
     */
    String latitude_str = "";
    String longitude_str = "";
    String user_id = "";
    String friend_user_id = "";
    String log_str = "";
    DateFormat df;
    /**
     * Last position given to update_location, used for the distance check.
     */
    double currentlat = 0;
    double currentlng = 0;
    LocationRequest mLocationRequest;
    GoogleMap googleMap;
    /**
     * Set in onMapReady; until then it is null, and update_location and the friend-location reply
     * leave the map alone.
     */
    GoogleMap gMap;
    /**
     * update_location removes and re-adds current_pos_marker on each call, while friend_pos_marker
     * is moved in place once created; onDestroyView clears both so a new map gets fresh markers.
     */
    Marker current_pos_marker;
    Marker friend_pos_marker;
    /**
     * Each builder starts with the meeting point and gains every later position without being
     * reset, so the camera bounds only grow until the next setBundle; the receiver adds its own
     * positions to receiver_builder and the sender adds the friend's to sender_builder.
     */
    LatLngBounds.Builder sender_builder;
    LatLngBounds.Builder receiver_builder;
    /**
     * Main countdown made by setTimer; it stays null when setBundle starts none.
     */
    CountDownTimer countDownTimer;
    /**
     * ticks counts countdown ticks and endvalue holds the seconds left when setBundle ran;
     * together they give the gauge percentage.
     */
    private int ticks = 0;
    private int endvalue = 0;
    private SupportMapFragment mMapFragment = null;
    MarkerOptions friendMarkerOptions;
    /**
     * Status poll made by check_status, cancelled in onDestroyView while time_end is false.
     */
    CountDownTimer end_timer = null;
    public GoogleApiClient mGoogleApiClient;
    public String displaylocation = "";
    private String myLoc = "", location_address = "";
    /**
     * Counts sender ticks up to five between friend-location fetches.
     */
    private int seconds = 0;
    long timerValue = 0;
    /**
     * The time-difference dialog while it is shown; a non-null value keeps a second one from being
     * built.
     */
    Dialog dialog;
    /**
     * Hours, minutes and seconds, each as two digits with a leading zero.
     */
    private static final String FORMAT = "%02d:%02d:%02d";
    private static final long INTERVAL = 1000;
    private static final long FASTEST_INTERVAL = 500;
    private File logfile;
    private String strLogFileName = "log.txt";
    String title = "Favorable Connection";
    /**
     * True until check_status starts the poll; it stays false afterwards, even once the poll ends,
     * so inviteFullInfo starts at most one poll per setBundle.
     */
    boolean time_end = true;
    /**
     * Set on the first countdown tick; the cancel calls check it so they only act on a countdown
     * that has ticked.
     */
    boolean countdown_started = false;


    public Timer_Fragment() {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        user_id = SharePref.getSharePrefStringValue("user_id");
        // The map is a child fragment placed into the R.id.map container; onMapReady runs later,
        // once the map is ready.
        mMapFragment = SupportMapFragment.newInstance();
        FragmentTransaction fragmentTransaction =
                getChildFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.map, mMapFragment);
        fragmentTransaction.commit();
        mMapFragment.getMapAsync(this);
    }

    /**
     * Loads an invite and restarts the screen for it. It writes to the bound views, so
     * onCreateView must have run first; with null extras only the timer value and the two flags
     * are reset.
     */
    public void setBundle(Bundle extras) {
        timerValue = 0;
        time_end = true;
        countdown_started = false;
        if (extras != null) {
            invite_id_str = extras.getString("invite_id");
            date_time_str = extras.getString("date_time");
            name_str = extras.getString("name");
            address_str = extras.getString("address");
            latitude_str = extras.getString("latitude");
            longitude_str = extras.getString("longitude");
            invite = extras.getString("invite");
            SharePref.savesharePrefStringValue("invite", invite);
            sender_builder = new LatLngBounds.Builder();
            receiver_builder = new LatLngBounds.Builder();
            log_str = "";
            df = new SimpleDateFormat("dd-MM-yyyy HH-mm-ss");
            // For a sent invite the cancel control is hidden, and the friend's position is fetched
            // at once rather than waiting for the fifth countdown tick.
            if (invite.equalsIgnoreCase("send")) {
                friend_user_id = extras.getString("friend_user_id");
                cancelRequestBtnRipple.setVisibility(View.GONE);
                if (ConstantsUtils.cd.isConnectingToInternet()) {
                    getUserUpdatedLocation(friend_user_id);
                } else {
                    MyApplication.showSnackbar(getActivity(), parentLayout, getResources().getString(R.string.no_internet_connection));
                }
            }
            if (invite.equalsIgnoreCase(getResources().getString(R.string.received))) {
                ((MainActivity) getActivity()).setActivityTitle(getActivity().getResources().getString(R.string.received));
            } else if (invite.equalsIgnoreCase("send")) {
                ((MainActivity) getActivity()).setActivityTitle(getActivity().getResources().getString(R.string.sent));
            }
            ticks = 0;
            endvalue = 0;
            String currentDateTime = MyApplication.currentDateTime();
            // The result is split on commas: field 0 is the text for the time view, field 1 the
            // seconds left and field 2 a flag; only a flag of "false" leads to a countdown.
            String difference = MyApplication.convertStringToDate(currentDateTime, date_time_str);
            Log.d("Difference", difference);
            String[] date_time_array = date_time_str.split(" ");
            // Only a value with exactly three space-separated parts fills the date and time views,
            // the first part going to the date view.
            if (date_time_array.length == 3) {
                date.setText(date_time_array[0]);
                if (difference.split(",")[2].equalsIgnoreCase("false")) {
                    // Example: a result of "01:30:00,5400.0,false" shows 01:30:00 and sets
                    // endvalue to 5400, the int cast truncating toward zero.
                    if (Double.parseDouble(difference.split(",")[1]) > 0) {
                        time.setText(difference.split(",")[0]);
                        endvalue = (int) Double.parseDouble(difference.split(",")[1]);
                        Log.d("End", "" + endvalue);
                        Log.d("End Value", "" + timer.getEndValue());
                        Log.d("Int MAx Value", "" + Integer.MAX_VALUE);
                    } else {
                        // With no time left endvalue stays 0.
                        time.setText("00:00:00");
                        timer.setEndValue(0);
                    }
                } else {
                    time.setText(difference.split(",")[0]);
                }
            }
            time_end = true;
            name.setText(name_str);
            address.setText(address_str);
            String total_time = time.getText().toString();
            Log.d("Total time", total_time);
            // Example: endvalue 5400 gives a countdown of 5,400,000 ms; with endvalue 0 the
            // countdown is 0 ms and CountDownTimer.start runs onFinish at once, so the outcome is
            // handled straight away.
            if (difference.split(",")[2].equalsIgnoreCase("false")) {
                long time = TimeUnit.SECONDS.toMillis(endvalue);
                System.out.println("Date in milli :: " + time);
                setTimer(time);
            }
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views are bound here, before setBundle can use them; the ripple wrapper of the
        // cancel button is looked up by hand and its completion opens the reason dialog.
        View v = inflater.inflate(R.layout.timer_fragment, container, false);
        ButterKnife.bind(this, v);
        cancelRequestBtnRipple = (RippleView) v.findViewById(R.id.cancelRequestBtnRipple);
        cancelRequestBtnRipple.setOnRippleCompleteListener(this);
        return v;
    }


    /**
     * Runs a countdown of start_time ms that ticks every second on the main thread, and stores it
     * in countDownTimer so other methods can cancel it.
     */
    public void setTimer(long start_time) {
        countDownTimer = new CountDownTimer(start_time, INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                countdown_started = true;
                // The shown value is one second below the time left. Example: 3,661,500 ms left
                // becomes 3,660,500, shown as 01:01:00.
                millisUntilFinished = millisUntilFinished - 1000;
                // timerValue keeps that reduced value.
                timerValue = millisUntilFinished;
                time.setText(String.format(FORMAT,
                        TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
                ticks = ticks + 1;
                // Percent of ticks elapsed, using integer division. Example: with endvalue 200,
                // the 50th tick sets the gauge to 25. The counter ticks is only reset in
                // setBundle.
                timer.setValue((ticks * 100) / endvalue);
                Log.d("Value", "" + timer.getValue());
                if (invite.equalsIgnoreCase("send")) {
                    seconds = seconds + 1;
                    // Refresh the friend's location every fifth tick
                    if (seconds == 5) {
                        seconds = 0;
                        if (ConstantsUtils.cd.isConnectingToInternet()) {
                            getUserUpdatedLocation(friend_user_id);
                        } else {
                            MyApplication.showSnackbar(getActivity(), parentLayout, getResources().getString(R.string.no_internet_connection));
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                // At zero a receiver who has not reached the meeting point reports the invite as
                // not completed; a sender asks the server for its status instead.
                if (invite.equalsIgnoreCase("received")) {
                    if (ConstantsUtils.cd.isConnectingToInternet()) {
                        inviteAction(false);
                    } else {
                        MyApplication.showSnackbar(getActivity(), parentLayout, getResources().getString(R.string.no_internet_connection));
                    }
                } else if (invite.equalsIgnoreCase("send")) {
                    if (ConstantsUtils.cd.isConnectingToInternet()) {
                        inviteFullInfo(invite_id_str);
                    } else {
                        MyApplication.showSnackbar(getActivity(), parentLayout, getResources().getString(R.string.no_internet_connection));
                    }
                }
            }
        }.start();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Precondition: setBundle must have run, since the builders and coordinates come from it.
        gMap = googleMap;
        // Clearing drops markers from an earlier invite before the meeting point is placed; both
        // bounds builders then start from that point.
        gMap.clear();
        gMap.addMarker(new MarkerOptions().title(name_str).snippet(address_str).position(new LatLng(Double.parseDouble(latitude_str), Double.parseDouble(longitude_str))));
        receiver_builder.include(new LatLng(Double.parseDouble(latitude_str), Double.parseDouble(longitude_str)));
        sender_builder.include(new LatLng(Double.parseDouble(latitude_str), Double.parseDouble(longitude_str)));
        if (invite.equalsIgnoreCase("received")) {
                // Without either location permission the method returns here, so the receiver's
                // own position is neither shown nor checked until update_location is called again.
                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                gMap.setMyLocationEnabled(true);
        }
        if (invite.equalsIgnoreCase("received")) {
            // The first position comes from MainActivity's fields.
            update_location(((MainActivity) getActivity()).currentlat, ((MainActivity) getActivity()).currentlng);
        }
    }


    /**
     * Moves the user's marker to the given position, fits the camera to every point seen, and
     * completes a received invite once the user is close enough. Does nothing before the map is
     * ready.
     */
    public void update_location(double currlat, double currlng) {
        if (gMap != null) {
            if (current_pos_marker != null) {
                current_pos_marker.remove();
            }
            current_pos_marker = gMap.addMarker(new MarkerOptions().position(new LatLng(currlat, currlng)).title(getActivity().getResources().getString(R.string.my_current_location)).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)));
            receiver_builder.include(new LatLng(currlat, currlng));
            LatLngBounds bounds = receiver_builder.build();
            // 20 is the padding in pixels around the bounds.
            gMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 20));
            System.out.println("latitude:" + currlat);
            System.out.println("longitude:" + currlng);
            currentlat = currlat;
            currentlng = currlng;
            // Location.distanceTo gives metres and intValue truncates, so 124.9 m counts as 124
            // and completes the invite.
            Double distance = distance(Double.valueOf(latitude_str), Double.valueOf(longitude_str), currentlat, currentlng);
            LatLng latLng = new LatLng(currentlat, currentlng);
            Log.d("Distance", "" + distance);
            // Receiver within 125 metres of the meeting point completes the invite
            if (distance.intValue() < 125) {
                if (invite.equalsIgnoreCase("received")) {
                    // Stops the countdown so its onFinish cannot also report the invite as not
                    // completed. None was made for an invite whose time had passed.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    if (ConstantsUtils.cd.isConnectingToInternet()) {
                        inviteAction(true);
                    } else {
                        MyApplication.showSnackbar(getActivity(), parentLayout, getResources().getString(R.string.no_internet_connection));
                    }
                }
            }
        }
    }

    /**
     * Straight-line distance in metres between two points, as computed by Location.distanceTo and
     * widened from float.
     */
    private double distance(double lat1, double lon1, double lat2, double lon2) {

        Location loc1=new Location("A");
        loc1.setLatitude(lat1);
        loc1.setLongitude(lon1);


        Location loc2=new Location("B");
        loc2.setLatitude(lat2);
        loc2.setLongitude(lon2);
        return loc1.distanceTo(loc2);
    }

    private double deg2rad(double deg) {
        return (deg * Math.PI / 180.0);
    }

    private double rad2deg(double rad) {
        return (rad * 180 / Math.PI);
    }

    /**
     * True sends the completed status and false sends not completed. The same flag is passed on
     * to CompletedActivity.
     */
    public void inviteAction(boolean completed) {
        // The progress dialog is stopped in both callbacks before anything else.
        MyApplication.DialogStart(getActivity());
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        Call<InviteActionWrapper> responseCallback;
        if (completed) {
            responseCallback = api.inviteAction(invite_id_str, getResources().getString(R.string.completed));
        } else {
            responseCallback = api.inviteAction(invite_id_str, getResources().getString(R.string.not_completed));
        }
        responseCallback.enqueue(new Callback<InviteActionWrapper>() {
            @Override
            public void onResponse(Call<InviteActionWrapper> call, Response<InviteActionWrapper> response) {
                MyApplication.DialogStop();
                // An error status has no body: its reason phrase is shown.
                if (response.body() == null) {
                    MyApplication.showSnackbar(getActivity(), parentLayout, response.message());
                    return;
                }
                // Only a true status leads on; a false status only shows the server's message.
                if (response.body().isStatus()) {
                    MyApplication.showSnackbar(getActivity(), parentLayout, response.body().getMessage());
                    Intent i = new Intent(getActivity(), CompletedActivity.class);
                    if (completed) {
                        i.putExtra("completed", true);
                    } else {
                        i.putExtra("completed", false);
                    }
                    // NEW_TASK with CLEAR_TASK starts CompletedActivity in a fresh task with the
                    // old activities cleared, so back cannot return to this screen.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    getActivity().startActivity(i);
                } else {
                    MyApplication.showSnackbar(getActivity(), parentLayout, response.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<InviteActionWrapper> call, Throwable t) {
                MyApplication.DialogStop();
                Log.e("Error", t.toString());
            }
        });
    }

    /**
     * Rejects the invite with the user's reason; in this class it is called only from the reason
     * dialog.
     */
    public void acceptInvite(String msg) {
        MyApplication.DialogStart(getActivity());
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        // Sends the rejected status together with the user's reason. On success the countdown
        // stops and MainActivity switches to view index 2.
        Call<AcceptInviteWrapper> responseCallback = api.acceptInviteRequest(user_id, invite_id_str, getResources().getString(R.string.rejected), msg);
        responseCallback.enqueue(new Callback<AcceptInviteWrapper>() {
            @Override
            public void onResponse(Call<AcceptInviteWrapper> call, Response<AcceptInviteWrapper> response) {
                MyApplication.DialogStop();
                // As in inviteAction, an error status shows its reason phrase.
                if (response.body() == null) {
                    MyApplication.showSnackbar(getActivity(), parentLayout, response.message());
                    return;
                }
                if (response.body().isStatus()) {
                    MyApplication.showSnackbar(getActivity(), parentLayout, response.body().getMessage());
                    if (countdown_started) {
                        countDownTimer.cancel();
                    }
                    ((MainActivity) getActivity()).displayView(2, null);
                } else {
                    MyApplication.showSnackbar(getActivity(), parentLayout, response.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<AcceptInviteWrapper> call, Throwable t) {
                MyApplication.DialogStop();
                Log.e("Error", t.toString());
            }
        });
    }

    /**
     * Fetches the friend's last position and the invite status without a progress dialog, since
     * the sender's countdown calls it every fifth tick.
     */
    public void getUserUpdatedLocation(String friend_id) {
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        // The invite id comes from the field.
        Call<FriendLocationInfo> responseCallback = api.getUserUpdatedLocation(friend_id, invite_id_str);
        responseCallback.enqueue(new Callback<FriendLocationInfo>() {
            @Override
            public void onResponse(Call<FriendLocationInfo> call, Response<FriendLocationInfo> response) {
                // A reply that comes after the screen has gone has nothing to show.
                if (response.body() != null && isAdded()) {
                    if (response.body().isStatus()) {
                        String friend_lat = response.body().getData().getLatitude();
                        String friend_lng = response.body().getData().getLongitude();
                        // The marker is skipped only when both values are empty or both are "0"; a
                        // pair like "0" and "12.5" is still placed.
                        if (!(friend_lat.equalsIgnoreCase("") && friend_lng.equalsIgnoreCase(""))) {
                            if (!(friend_lat.equalsIgnoreCase("0") && friend_lng.equalsIgnoreCase("0"))) {
                                if (gMap != null) {
                                    if (friend_pos_marker != null) {
                                        friend_pos_marker.setPosition(new LatLng(Double.valueOf(friend_lat), Double.valueOf(friend_lng)));
                                    } else {
                                        friend_pos_marker = gMap.addMarker(new MarkerOptions().position(new LatLng(Double.valueOf(friend_lat), Double.valueOf(friend_lng))).title(getActivity().getResources().getString(R.string.receiver_location)).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)));
                                    }
                                    // Only the sender fits the camera to the friend's position.
                                    if (invite.equalsIgnoreCase("send")) {
                                        sender_builder.include(new LatLng(Double.valueOf(friend_lat), Double.valueOf(friend_lng)));
                                        LatLngBounds bounds = sender_builder.build();
                                        gMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 20));
                                    }
                                }
                            }
                        }
                        // A completed or not completed status ends the screen by opening
                        // CompletedActivity with the matching flag; accepted leaves it running.
                        if (response.body().getData().getInvite_status().equalsIgnoreCase(getResources().getString(R.string.completed))) {
                            MyApplication.showSnackbar(getActivity(), parentLayout, response.body().getMessage());
                            Intent i = new Intent(getActivity(), CompletedActivity.class);
                            i.putExtra("completed", true);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            getActivity().startActivity(i);
                        } else if (response.body().getData().getInvite_status().equalsIgnoreCase(getResources().getString(R.string.not_completed))) {
                            MyApplication.showSnackbar(getActivity(), parentLayout, response.body().getMessage());
                            Intent i = new Intent(getActivity(), CompletedActivity.class);
                            i.putExtra("completed", false);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            getActivity().startActivity(i);
                        } else if (response.body().getData().getInvite_status().equalsIgnoreCase(getResources().getString(R.string.accepted))) {
                        }
                    } else {
                        MyApplication.showSnackbar(getActivity(), parentLayout, response.body().getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<FriendLocationInfo> call, Throwable t) {
                Log.e("Error", t.toString());
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // countdown_started turns true only on the first tick, so countDownTimer is non-null
        // whenever it is cancelled here.
        if (countdown_started) {
            countDownTimer.cancel();
        }
        friend_pos_marker = null;
        current_pos_marker = null;
        // time_end is false only after check_status has made end_timer.
        if (!time_end) {
            end_timer.cancel();
        }
    }

    @Override
    public void onComplete(RippleView rippleView) {
        reasonDialog();
    }

    public void reasonDialog() {
        // A new dialog each time, not kept in the dialog field; it cannot be closed by back or an
        // outside touch, only by the cancel icon or a valid reason.
        final Dialog dialog = new Dialog(getActivity(), R.style.startdialog1);
        dialog.setContentView(R.layout.reason_dialog);
        dialog.setCancelable(false);
        ImageView cancel = (ImageView) dialog.findViewById(R.id.cancel);
        RippleView doneBtnRipple = (RippleView) dialog.findViewById(R.id.doneBtnRipple);
        final EditText messageTxt = (EditText) dialog.findViewById(R.id.messageTxt);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        doneBtnRipple.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                String message = messageTxt.getText().toString().trim();
                // The reason is trimmed first, so one made only of spaces is refused and the
                // dialog stays open.
                if (TextUtils.isEmpty(message)) {
                    MyApplication.showSnackbar(getActivity(), parentLayout, getResources().getString(R.string.enter_reason));
                } else {
                    dialog.dismiss();
                    if (ConstantsUtils.cd.isConnectingToInternet()) {
                        acceptInvite(message);
                    } else {
                        MyApplication.showSnackbar(getActivity(), parentLayout, getResources().getString(R.string.no_internet_connection));
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * Asks the server for the invite's status: completed and not completed open CompletedActivity,
     * and accepted starts check_status if no poll has run yet. It runs when the sender's countdown
     * ends and on each poll tick.
     */
    public void inviteFullInfo(String invite_id) {
        MyApplication.DialogStart(getActivity());
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        Call<InviteFullInfoWrapper> responseCallback = api.inviteFullInfo(invite_id);
        responseCallback.enqueue(new Callback<InviteFullInfoWrapper>() {
            @Override
            public void onResponse(Call<InviteFullInfoWrapper> call, Response<InviteFullInfoWrapper> response) {
                MyApplication.DialogStop();
                if (response.body() != null) {
                    Log.d("Status", response.body().getData().getStatus());
                    if (response.body().getData().getStatus().equalsIgnoreCase(getResources().getString(R.string.completed))) {
                        MyApplication.showSnackbar(getActivity(), parentLayout, response.body().getMessage());
                        Intent i = new Intent(getActivity(), CompletedActivity.class);
                        i.putExtra("completed", true);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        getActivity().startActivity(i);
                    } else if (response.body().getData().getStatus().equalsIgnoreCase(getResources().getString(R.string.not_completed))) {
                        MyApplication.showSnackbar(getActivity(), parentLayout, response.body().getMessage());
                        Intent i = new Intent(getActivity(), CompletedActivity.class);
                        i.putExtra("completed", false);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        getActivity().startActivity(i);
                    } else if (response.body().getData().getStatus().equalsIgnoreCase(getResources().getString(R.string.accepted))) {
                        // While a poll runs time_end is false, so accepted replies to the poll's
                        // own ticks do not start a nested poll.
                        if (time_end) {
                            check_status();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<InviteFullInfoWrapper> call, Throwable t) {
                MyApplication.DialogStop();
                Log.e("Error", t.toString());
            }
        });
    }

    public void time_difference_dialog() {
        // The null check keeps a second dialog from being built while one is shown.
        if (dialog == null) {
            dialog = new Dialog(getActivity(), R.style.startdialog1);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.timer_difference);
            Button ok = (Button) dialog.findViewById(R.id.ok);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Clearing the field lets a later call build the dialog again.
                    dialog = null;
                    ((MainActivity) getActivity()).displayView(2, null);
                }
            });
            dialog.show();
        }
    }

    public void check_status() {
        // Marking time_end false first also makes onDestroyView cancel end_timer.
        time_end = false;
        // Poll the invite status every 10 seconds for one minute
        end_timer = new CountDownTimer(60000, 10000) {
            @Override
            public void onTick(long l) {
                if (ConstantsUtils.cd.isConnectingToInternet()) {
                    inviteFullInfo(invite_id_str);
                } else {
                    MyApplication.showSnackbar(getActivity(), parentLayout, getResources().getString(R.string.no_internet_connection));
                }
            }

            @Override
            public void onFinish() {
                // The dialog appears only if the clock view reads 00:00:00 when the minute of
                // polling ends.
                if (time.getText().toString().equalsIgnoreCase("00:00:00")) {
                    time_difference_dialog();
                }
            }
        }.start();
    }
}

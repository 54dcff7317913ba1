/*
 * Hosts the app's main screen: a toolbar and drawer over one container in which screen fragments
 * are hidden and shown rather than replaced, plus device location tracking and calls to the
 * server. onCreate wires the drawer and toolbar, shows home through displayView, builds the
 * location request and GoogleApiClient, and starts LocationUpdateService; onStart and later
 * onResume calls connect the client only when every permission in REQUEST_PERMISSIONS is granted,
 * and onResume also binds to that service. Once connected, onConnected either starts fused updates
 * or first asks for GPS through the settings API, whose answer comes back in onActivityResult.
 * Each accepted fix is written to shared preferences and, while the timer screen is current and an
 * invite was received, handed to Timer_Fragment. Back navigation pops the fragment back stack, and
 * onBackStackChanged calls displayView again so the toolbar title, the icons and the fragment
 * field match the screen on top.
 */
package com.welsalia.Activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andexert.library.RippleView;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.welsalia.Adapter.DrawerAdapter;
import com.welsalia.Fragments.EditProfile;
import com.welsalia.Fragments.HomeFragment;
import com.welsalia.Fragments.InviteFragment;
import com.welsalia.Fragments.MyInvitesFragment;
import com.welsalia.Fragments.Timer_Fragment;
import com.welsalia.Fragments.UserDetailFragment;
import com.welsalia.Interfaces.ApiInterface;
import com.welsalia.R;
import com.welsalia.Services.LocationUpdateService;
import com.welsalia.Utils.ApiClient;
import com.welsalia.Utils.ConstantsUtils;
import com.welsalia.Utils.MyApplication;
import com.welsalia.Utils.RecyclerItemClickListener;
import com.welsalia.Utils.SharePref;
import com.welsalia.Wrapper.DrawerItem;
import com.welsalia.Wrapper.UpdateLocationWrapper;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.places.Places;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.functions.Action1;

public class MainActivity extends AppCompatActivity implements FragmentManager.OnBackStackChangedListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener {

    /**
     * The screen most recently chosen by displayView; onLocationChanged, onClick and onBackPressed
     * test its type or identity to decide what to do.
     */
    Fragment fragment = null;
    private DrawerLayout drawerLayout;
    Toolbar toolbar;
    DrawerAdapter drawerAdapter;
    ArrayList<DrawerItem> drawerItems;
    HomeFragment homeFragment;
    UserDetailFragment userDetailFragment;
    Timer_Fragment timer_fragment;
    EditProfile editProfile;
    MyInvitesFragment myInvitesFragment;
    InviteFragment inviteFragment;
    LocationUpdateService locationUpdateService;
    Intent intent;

    private final int REQUEST_CODE_COURSE_LOCATION = 3;
    private final int REQUEST_CODE_FINE_LOCATION = 2;

    Context context;
    LocationManager lm;

    /**
     * Start at 0.0 and are overwritten only by fixes whose latitude is nonzero, so a reader sees
     * either the initial zeros or a real fix.
     */
    public double currentlat = 0.0, currentlng = 0.0;

    /**
     * Loaded from shared preferences in onCreate, with empty string as the default, and sent by
     * updateUserToken and updateExist.
     */
    private String user_id = "", device_token = "";

    /**
     * main_bundle is overwritten on every displayView call, including with null; the other two
     * keep the last bundle passed for the user detail and timer screens.
     */
    Bundle main_bundle, user_freagment_bundle, timer_fragment_bundle;
    /**
     * Decides what the toolbar navigation icon does: false opens the drawer, true acts as Back.
     * displayView sets it true for positions 2 and 3 and for the user detail and timer screens.
     */
    private boolean isBackEnabled = false;
    @BindView(R.id.drawer)
    RelativeLayout drawer;
    @BindView(R.id.logo)
    ImageView logo;
    @BindView(R.id.bottom_bar)
    ImageView bottomBar;
    @BindView(R.id.edit)
    ImageView edit;

    @BindView(R.id.delete)
    ImageView delete;

    /**
     * hasPermissions requires all five of these to be granted before the location client is
     * connected in onStart or onResume; one missing grant blocks the connection.
     */
    private final String[] REQUEST_PERMISSIONS = {

            android.Manifest.permission.CAMERA,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.RECORD_AUDIO,
            android.Manifest.permission.ACCESS_COARSE_LOCATION,
            android.Manifest.permission.ACCESS_FINE_LOCATION
    };

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.tool_bar)
    Toolbar toolBar;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    private BillingProcessor bp;
    @BindView(R.id.appVersion)
    TextView appVersion;
    @BindView(R.id.containerView)
    FrameLayout containerView;
    private com.welsalia.Interfaces.LocationListener locationListener;

    /**
     * Asks for every permission in REQUEST_PERMISSIONS at once. RxPermissions emits one combined
     * boolean, and nothing is done with it here; onStart and onResume read the permission state
     * themselves through hasPermissions.
     */
    @SuppressLint("NewApi")
    private void checkpermission() {
        RxPermissions.getInstance(this).request(REQUEST_PERMISSIONS).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean granted) {
                if (granted) { // Always true pre-M
                } else {

                }
            }
        });
    }

    /**
     * Sets up the UI before any location work, because displayView and the toolbar listener use
     * views bound here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Keeps the display awake for as long as this activity's window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Must run before any @BindView field such as appVersion, title, edit or delete is
        // touched, or those fields are still null.
        ButterKnife.bind(this);
        context = this;
        lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Runtime permission requests exist only from API 23 on; below that, permissions are
        // granted at install time.
        if (Build.VERSION.SDK_INT >= 23) {

            checkpermission();
        }


        // Read before updateUserToken, because that call sends these two values.
        user_id = SharePref.getSharePrefStringValue("user_id", "");
        device_token = SharePref.getSharePrefStringValue("device_id", "");
        updateUserToken();

        // toolbar and toolBar point at the same view id; the unbound toolbar field is the one the
        // rest of the class uses.
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        setSupportActionBar(toolbar);
        // Shows the versionName from getAppVersion prefixed with V; displayView hides this label
        // again for every screen it handles.
        appVersion.setText("V" + getAppVersion());
        toolbar.setNavigationIcon(R.mipmap.ic_menu);
        toolbar.setNavigationContentDescription("navigation icons");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Item order must match the case numbers in displayView: home 0, edit profile 1, my
        // invites 2, send invite 3.
        drawerItems = new ArrayList<DrawerItem>();
        //add menu items

        drawerItems.add(new DrawerItem(getResources().getString(R.string.home), R.mipmap.icn_home));
        drawerItems.add(new DrawerItem(getResources().getString(R.string.edit_profile), R.mipmap.icn_edit));
        drawerItems.add(new DrawerItem(getResources().getString(R.string.my_invites), R.mipmap.icn_connect));
        drawerItems.add(new DrawerItem(getResources().getString(R.string.send_invite), R.mipmap.icn_invite));

        drawerAdapter = new DrawerAdapter(drawerItems);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(drawerAdapter);

        // The same navigation icon opens the drawer on top-level screens and goes back on the
        // others, as chosen by isBackEnabled. The keyboard is hidden first so it does not stay
        // over the drawer or the previous screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MyApplication.hideSoftKeyboard(MainActivity.this);
                if (!isBackEnabled)
                    drawerLayout.openDrawer(Gravity.LEFT);
                else {
                    onBackPressed();

                }
            }
        });

        // The tapped adapter position is passed straight to displayView as the screen number, with
        // no bundle.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                displayView(position, null);
            }
        }));

        // Setting a click listener makes the drawer panel clickable, so taps on its empty areas
        // are consumed there instead of reaching the content underneath.
        drawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // Registered before home is first added, so adding it also reports through
        // onBackStackChanged.
        getSupportFragmentManager().addOnBackStackChangedListener(this);
        displayView(0, null);
        // Must precede any connection: onConnected and showgooglegpssettingsapi both use
        // mLocationRequest.
        createLocationRequest();
        // Only built here. Connecting waits for onStart or onResume and the permission check; no
        // failure listener is registered.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addApi(Places.PLACE_DETECTION_API)
                .addApi(Places.GEO_DATA_API)
                .addConnectionCallbacks(this)
                .build();
        // Started, not just bound, so the service exists independently of this activity; onResume
        // binds with flag 0, which does not create the service and relies on it already running.
        intent = new Intent(this, LocationUpdateService.class);
        startService(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Connects only when every permission is granted; without them the client stays disconnected,
     * and onResume shows the permission dialog on later resumes.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (hasPermissions(REQUEST_PERMISSIONS))
            mGoogleApiClient.connect();
    }


    /**
     * stopLocationUpdates already disconnects a connected client, so the check after it normally
     * finds it disconnected.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopLocationUpdates();
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }


    /**
     * Unbinds only when onServiceConnected has reported a connection, balancing the bindService
     * call made in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        //Unbind service
        if (mBounded) {
            unbindService(mConnection);
            mBounded = false;
        }
    }

    /**
     * Removes this activity as the fused location listener and then disconnects; nothing happens
     * when the client is not connected.
     */
    protected void stopLocationUpdates() {
        if (mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            Log.d("TAG", "Location update stopped .......................");
            mGoogleApiClient.disconnect();
        }
    }

    /**
     * The first resume after onCreate skips the permission check, since onStart has just connected
     * the client if it could. Later resumes, such as returning from the app settings screen, check
     * again: if all are granted, the permission dialog is dismissed and the client reconnected;
     * otherwise the dialog is shown.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (!first) {
            if (hasPermissions(REQUEST_PERMISSIONS)) {
                if (dialog != null)
                    dialog.dismiss();
                mGoogleApiClient.connect();
                // Null until onServiceConnected has delivered the service instance.
                if (locationUpdateService != null)
                    locationUpdateService.startLocationUpdates();

            } else {
                permission_dialog();
            }
        }
        first = false;
        // Runs on every resume, paired with the unbind in onPause.
        bindService(intent, mConnection, 0);

    }

    /**
     * Looks up this app's own package in the package manager and returns its versionName.
     */
    private String getAppVersion() {
        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pInfo.versionName;
    }

    /**
     * Switches the content area to a drawer position (0 to 3, in drawer item order), to
     * USER_DETAIL_FRAGMENT or to TIMER_FRAGMENT. Each screen fragment is created once, kept in its
     * field and reused on later visits.
     */
    public void displayView(int position, Bundle bundle) {

        // Kept for the timer case, which hands this bundle to Timer_Fragment.
        main_bundle = bundle;
        // Hides every screen already in the container, so only the one chosen below is visible;
        // hideFragment skips screens that are null or not added.
        hideFragment(homeFragment);
        hideFragment(editProfile);
        hideFragment(myInvitesFragment);
        hideFragment(inviteFragment);
        hideFragment(userDetailFragment);
        hideFragment(timer_fragment);
        // User detail and the timer keep their bundles separately, since main_bundle is
        // overwritten on every call, including with null.
        if (position == ConstantsUtils.USER_DETAIL_FRAGMENT) {
            user_freagment_bundle = bundle;
        } else if (position == ConstantsUtils.TIMER_FRAGMENT) {
            timer_fragment_bundle = bundle;
        }
        switch (position) {
            case 0:
                toolbar.setNavigationIcon(R.mipmap.ic_menu);
                isBackEnabled = false;
                title.setText(getResources().getString(R.string.home));
                edit.setVisibility(View.GONE);
                delete.setVisibility(View.GONE);
                appVersion.setVisibility(View.GONE);
                // A screen that exists and is still added is only shown again, with no new back
                // stack entry. One that is new or was popped off falls through to the add below.
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    fragment = homeFragment;
                } else {
                    fragment = homeFragment;
                    if (homeFragment.isAdded()) {
                        getSupportFragmentManager().beginTransaction().show(homeFragment).commit();
                        drawerLayout.closeDrawers();
                        return;
                    }
                }
                break;
            case 1:
                toolbar.setNavigationIcon(R.mipmap.ic_menu);
                isBackEnabled = false;
                title.setText(getResources().getString(R.string.edit_profile));
                edit.setVisibility(View.VISIBLE);
                delete.setVisibility(View.GONE);
                appVersion.setVisibility(View.GONE);
                if (editProfile == null) {
                    editProfile = new EditProfile();
                    fragment = editProfile;
                } else {
                    fragment = editProfile;
                    if (editProfile.isAdded()) {
                        getSupportFragmentManager().beginTransaction().show(editProfile).commit();
                        drawerLayout.closeDrawers();
                        return;
                    }

                }
                break;
            case 2:
                toolbar.setNavigationIcon(R.mipmap.ic_back);
                isBackEnabled = true;
                title.setText(getResources().getString(R.string.my_invites));
                edit.setVisibility(View.GONE);
                delete.setVisibility(View.GONE);
                appVersion.setVisibility(View.GONE);

                if (myInvitesFragment == null) {
                    myInvitesFragment = new MyInvitesFragment();
                    fragment = myInvitesFragment;
                } else {
                    fragment = myInvitesFragment;
                    if (myInvitesFragment.isAdded()) {
                        getSupportFragmentManager().beginTransaction().show(myInvitesFragment).commit();
                        // The invites list is reloaded each time the reused screen is shown again.
                        myInvitesFragment.refresh();
                        drawerLayout.closeDrawers();
                        return;
                    }
                }
                break;
            case 3:
                toolbar.setNavigationIcon(R.mipmap.ic_back);
                isBackEnabled = true;
                title.setText(getResources().getString(R.string.send_invite));
                edit.setVisibility(View.GONE);
                delete.setVisibility(View.GONE);
                appVersion.setVisibility(View.GONE);

                if (inviteFragment == null) {
                    inviteFragment = new InviteFragment();
                    fragment = inviteFragment;
                } else {
                    fragment = inviteFragment;
                    if (inviteFragment.isAdded()) {

                        getSupportFragmentManager().beginTransaction().show(inviteFragment).commit();
                        // The invite form is reset each time the reused screen is shown again.
                        inviteFragment.clear_All();
                        drawerLayout.closeDrawers();
                        return;
                    }
                }
                break;

            case ConstantsUtils.USER_DETAIL_FRAGMENT:
                title.setText(getResources().getString(R.string.my_invites));
                toolbar.setNavigationIcon(R.mipmap.ic_back);
                isBackEnabled = true;
                delete.setVisibility(View.VISIBLE);
                edit.setVisibility(View.GONE);
                appVersion.setVisibility(View.GONE);
                if (userDetailFragment == null) {
                    userDetailFragment = new UserDetailFragment();
                    fragment = userDetailFragment;
                } else {
                    fragment = userDetailFragment;
                    if (userDetailFragment.isAdded()) {
                        getSupportFragmentManager().beginTransaction().show(userDetailFragment).commit();
                        // A reused user detail screen receives the bundle through set_bundle,
                        // because arguments were never set on it.
                        userDetailFragment.set_bundle(user_freagment_bundle);
                        drawerLayout.closeDrawers();
                        return;
                    }
                }
                break;
            case ConstantsUtils.TIMER_FRAGMENT:
                toolbar.setNavigationIcon(R.mipmap.ic_back);
                isBackEnabled = true;
                title.setText(getResources().getString(R.string.timer));
                edit.setVisibility(View.GONE);
                delete.setVisibility(View.GONE);
                appVersion.setVisibility(View.GONE);
                if (timer_fragment == null) {
                    timer_fragment = new Timer_Fragment();
                    fragment = timer_fragment;
                    // Arguments are set only on the first creation, before the fragment is added;
                    // a reused timer gets later bundles through setBundle instead.
                    timer_fragment.setArguments(main_bundle);
                } else {
                    fragment = timer_fragment;
                    if (timer_fragment.isAdded()) {
                        getSupportFragmentManager().beginTransaction().show(timer_fragment).commit();
                        timer_fragment.setBundle(main_bundle);
                        drawerLayout.closeDrawers();
                        return;
                    }
                }
                break;


        }

        // Reached only when the chosen screen is not currently added. It goes on top with a back
        // stack entry, so Back pops it. For example, going from home to my invites hides home,
        // adds the invites screen and leaves two entries.
        if (fragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction()
                    .add(R.id.containerView, fragment)
                    .addToBackStack(null)
                    .commit();

            drawerLayout.closeDrawers();
        } else {
            Log.e("MainActivity", "Error in creating fragment");
        }


    }

    /**
     * Each hide is its own committed transaction with no back stack entry, so hiding never
     * triggers onBackStackChanged.
     */
    private void hideFragment(Fragment fragment) {
        if (fragment != null && fragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().hide(fragment).commit();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // REQUEST_CHECK_SETTINGS comes back from the resolution started in
        // showgooglegpssettingsapi. OK starts updates; any other result, including a cancel, shows
        // the GPS dialog again.
        if (requestCode == REQUEST_CHECK_SETTINGS) {
            switch (resultCode) {

                case RESULT_OK:
                    startLocationUpdates();
                    break;


                default:
                    show_gps_dialog(this);
                    break;


            }
        } else {
            // Results other than RESULT_OK are dropped. Successful place picker, camera and any
            // other results reach the fragment in the container only when it is an InviteFragment.
            if (resultCode != RESULT_OK) {

            } else {
                if (requestCode == ConstantsUtils.PLACE_PICKER_REQUEST) {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    Fragment frag = fragmentManager.findFragmentById(R.id.containerView);
                    if (frag instanceof InviteFragment) {
                        frag.onActivityResult(requestCode, resultCode, data);
                    }
                } else if (requestCode == MainActivity.CAMERA_RQ) {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    Fragment frag = fragmentManager.findFragmentById(R.id.containerView);
                    if (frag instanceof InviteFragment) {
                        frag.onActivityResult(requestCode, resultCode, data);
                    }
                } else {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    Fragment frag = fragmentManager.findFragmentById(R.id.containerView);
                    if (frag instanceof InviteFragment) {
                        frag.onActivityResult(requestCode, resultCode, data);
                    }
                }

            }
        }
    }

    @Override
    public void onBackPressed() {

        // An open drawer takes priority: Back closes it and changes no screen.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            // A count of one means only the home screen added in onCreate remains. Popping it
            // would leave an empty container, so an exit confirmation is shown instead, as it is
            // when the drawer showed home again over entries still on the stack.
            if (getSupportFragmentManager().getBackStackEntryCount() == 1 || fragment == homeFragment) {
                showDialog();
            } else {
                Fragment frag = getSupportFragmentManager().findFragmentById(R.id.containerView);
                // EditProfile's menu is closed before its entry is popped.
                if (frag instanceof EditProfile) {
                    editProfile.closeBoomMenu();
                }
                // Popping fires onBackStackChanged, which calls displayView for the new top screen
                // to restore its toolbar state and unhide it.
                getSupportFragmentManager().popBackStack();
            }
        }
    }


    /**
     * Exit confirmation with no cancel by Back or outside taps, so only the two buttons close it;
     * yes dismisses the dialog and finishes the activity.
     */
    public void showDialog() {
        final Dialog dialog = new Dialog(MainActivity.this, R.style.startdialog1);
        dialog.setContentView(R.layout.close_layout);
        dialog.setCancelable(false);

        RippleView noBtnRipple = (RippleView) dialog.findViewById(R.id.noBtnRipple);
        RippleView yesBtnRipple = (RippleView) dialog.findViewById(R.id.yesBtnRipple);

        noBtnRipple.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                dialog.dismiss();
            }
        });

        yesBtnRipple.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    /**
     * Overloads Activity.setTitle for String arguments and writes to the toolbar's title TextView
     * rather than the window title.
     */
    public void setTitle(String title) {
        this.title.setText(title);
    }

    /**
     * Maps the fragment on top of the container back to its displayView position by class simple
     * name, so renaming a fragment class breaks this mapping. Since that fragment is already
     * added, displayView takes its show-and-return path; its hide and show transactions leave the
     * back stack untouched, so this listener does not fire again. For example, after popping my
     * invites, the top is HomeFragment and displayView(0, null) unhides home and resets the title.
     */
    @Override
    public void onBackStackChanged() {
        Fragment fr = getSupportFragmentManager().findFragmentById(R.id.containerView);
        // Null when the container holds no fragment; the toolbar is then left as it was.
        if (fr == null) {
        } else {
            String frgmntName = fr.getClass().getSimpleName();

            Log.e("fragment=", frgmntName);
            if (frgmntName.equalsIgnoreCase("HomeFragment")) {
                displayView(0, null);
            } else if (frgmntName.equalsIgnoreCase("EditProfile")) {
                displayView(1, null);
            } else if (frgmntName.equalsIgnoreCase("MyInvitesFragment")) {
                displayView(2, null);
            } else if (frgmntName.equalsIgnoreCase("InviteFragment")) {
                displayView(3, null);
            } else if (frgmntName.equalsIgnoreCase("UserDetailFragment")) {
                displayView(ConstantsUtils.USER_DETAIL_FRAGMENT, user_freagment_bundle);
            } else if (frgmntName.equalsIgnoreCase("Timer_Fragment")) {
                // The back stack also reports while the timer's entry is only being added, with
                // user detail still on top, so main_bundle holds the user detail bundle by now.
                displayView(ConstantsUtils.TIMER_FRAGMENT, timer_fragment_bundle);
            }
        }
    }

    /**
     * Define a request code to send to Google Play services
     * This code is returned in Activity.onActivityResult
     */
    protected final static int REQUEST_CHECK_SETTINGS = 1;
    protected static final String TAG = "MainActivity";


    /* LOCATION UPDATING INTERVAL  */
    private static final long INTERVAL = 1000;
    /* FASTEST LOCATION UPDATING INTERVAL  */
    private static final long FASTEST_INTERVAL = 500;
    /* DISPLACEMENT */
    private static final long DISPLACEMENT = 50;

    /*  LocationRequest instance and GoogleApiClient object instance */
    private LocationRequest mLocationRequest;
    /**
     * Connected in onStart or onResume when permissions allow, and disconnected by
     * stopLocationUpdates in onDestroy.
     */
    private GoogleApiClient mGoogleApiClient;
    protected LocationSettingsRequest mLocationSettingsRequest;
    /**
     * Matched in onActivityResult and routed to InviteFragment like the other successful results.
     */
    private static final int CAMERA_RQ = 6969;
    /**
     * Not matched in onActivityResult; the return from the settings screen is handled by the
     * permission check in onResume.
     */
    private static final int REQUEST_APP_SETTINGS = 168;
    /**
     * The permission dialog. permission_dialog builds one only while this is null, so repeated
     * resumes do not stack dialogs; the settings button resets it to null.
     */
    Dialog dialog;
    /**
     * On connect, takes the service instance from LocalBinder and starts its location updates at
     * once; on disconnect, clears the reference and the bound flag.
     */
    ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mBounded = false;
            locationUpdateService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mBounded = true;
            LocationUpdateService.LocalBinder mLocalBinder = (LocationUpdateService.LocalBinder) service;
            locationUpdateService = mLocalBinder.getServerInstance();
            locationUpdateService.startLocationUpdates();
        }
    };
    /**
     * True between onServiceConnected and either the unbind in onPause or onServiceDisconnected.
     */
    private Boolean mBounded = false;
    /**
     * True only until the end of the first onResume.
     */
    private boolean first = true;

    /**
     * Set in onConnected from the GPS provider alone, so location from the network provider only
     * still counts as off.
     */
    Boolean gps_enabled = false;

    /**
     * Blocks the screen until the user opens the settings page; the dialog cannot be cancelled.
     */
    public void permission_dialog() {
        if (dialog == null) {
            dialog = new Dialog(this, R.style.startdialog1);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.permission_dialog);

            Button go_to_settings;
            go_to_settings = (Button) dialog.findViewById(R.id.go_to_settings);

            go_to_settings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    dialog = null;
                    // The package: URI opens this app's own details page in system settings, where
                    // permissions can be granted.
                    Intent myAppSettings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
                    myAppSettings.addCategory(Intent.CATEGORY_DEFAULT);
                    myAppSettings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivityForResult(myAppSettings, REQUEST_APP_SETTINGS);
                }
            });
            dialog.show();
        }
    }

    /**
     * Returns false at the first permission that is not granted and true when all are granted,
     * including for an empty list.
     */
    public boolean hasPermissions(@NonNull String... permissions) {
        for (String permission : permissions) {
            int result = ActivityCompat.checkSelfPermission(this, permission);
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }


    /**
     * Creating location request object
     */
    protected void createLocationRequest() {
        // High accuracy, 1000 ms interval, 500 ms fastest interval and 50 m smallest displacement,
        // so fixes come at most once a second and only after moving at least 50 m.
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(INTERVAL);
        mLocationRequest.setFastestInterval(FASTEST_INTERVAL);
        mLocationRequest.setSmallestDisplacement(DISPLACEMENT);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * Either fine or coarse permission is enough; with neither, no request is made and nothing is
     * reported. The client must already be connected, so this is called only from onConnected, the
     * settings check and a successful settings result.
     */
    protected void startLocationUpdates() {
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
            Log.d("TAG", "Location update started ..............: ");
        }
    }

    /**
     * Asks Play services whether the current device settings satisfy mLocationRequest. Success
     * starts updates; RESOLUTION_REQUIRED opens the system dialog and returns through
     * onActivityResult; SETTINGS_CHANGE_UNAVAILABLE falls back to show_gps_dialog.
     */
    private void showgooglegpssettingsapi() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(mLocationRequest).addLocationRequest(mLocationRequest);
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                final LocationSettingsStates state = result.getLocationSettingsStates();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        startLocationUpdates();
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        // Location settings are not satisfied. But could be fixed by showing the user
                        // a dialog.
                        try {
                            // Show the dialog by calling startResolutionForResult(),
                            // and check the result in onActivityResult().
                            status.startResolutionForResult(MainActivity.this, REQUEST_CHECK_SETTINGS);

                        } catch (IntentSender.SendIntentException e) {
                            // Ignore the error.
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        show_gps_dialog(MainActivity.this);
                        break;
                }
            }
        });
    }

    /**
     * Shown only when MyApplication reports GPS hardware. Enable opens the system location
     * settings without a result; Cancel shows the dialog again, so it keeps coming back until
     * Enable is chosen.
     */
    private void show_gps_dialog(Context context) {
        if (MyApplication.getInstance().hasGPSDevice(context)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(context.getResources().getString(R.string.gps_settings));
            builder.setMessage(context.getResources().getString(R.string.turn_GPS))
                    .setCancelable(false)
                    .setPositiveButton(context.getResources().getString(R.string.enable), new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            dialog.cancel();
                            Intent gpsOptionsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            context.startActivity(gpsOptionsIntent);
                        }
                    })
                    .setNegativeButton(context.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            show_gps_dialog(context);
                        }
                    });
            builder.show();
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Checks the GPS provider through LocationManager; when it is off, the settings check runs
        // before any updates are requested.
        gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!gps_enabled) {
            runOnUiThread(new Runnable() {
                public void run() {
                    showgooglegpssettingsapi();
                }
            });
        } else {
            runOnUiThread(new Runnable() {
                public void run() {
                    startLocationUpdates();
                }
            });
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onLocationChanged(Location location) {
        // A fix with latitude exactly 0 is ignored. For a fix of 10.25, 20.5, both values are
        // saved as the strings "10.25" and "20.5".
        if (location != null && location.getLatitude() != 0) {
            currentlat = location.getLatitude();
            currentlng = location.getLongitude();
            System.out.println("latitude:" + currentlat);
            System.out.println("longitude:" + currentlng);
            SharePref.savesharePrefStringValue("current_latitude", "" + currentlat);
            SharePref.savesharePrefStringValue("current_longitude", "" + currentlng);

            // Forwarded only while the current screen is the timer and the invite preference
            // equals received, ignoring case.
            if (fragment instanceof Timer_Fragment && SharePref.getSharePrefStringValue("invite").equalsIgnoreCase("received")) {
                ((Timer_Fragment) fragment).update_location(currentlat, currentlng);
            }
        }
    }


    /**
     * Sends the same user_id, device_token and platform request as updateUserToken. The body's
     * first line is parsed as JSON with a boolean status field, and parse or read errors are only
     * printed.
     */
    public void updateExist() {
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        Call<ResponseBody> responseCallback = api.updateUserToken(user_id, device_token, "ANDROID");
        responseCallback.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // An error status has no body to read.
                if (response.body() == null) {
                    return;
                }
                BufferedReader reader = null;
                String output = "";
                try {
                    reader = new BufferedReader(new InputStreamReader(response.body().byteStream()));
                    output = reader.readLine();
                    boolean status;
                    try {
                        JSONObject jsondata = new JSONObject(output);
                        status = jsondata.getBoolean("status");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("Error", t.toString());

            }
        });

    }

    /**
     * The edit button is visible only on the edit profile screen and delete only on user detail,
     * so each acts on the matching current fragment type.
     */
    @OnClick({R.id.edit, R.id.delete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.edit:
                if (fragment instanceof EditProfile) {
                    ((EditProfile) fragment).enable_all();
                }
                break;
            case R.id.delete:
                if (fragment instanceof UserDetailFragment) {
                    ((UserDetailFragment) fragment).showDialog(getResources().getString(R.string.delete), getResources().getString(R.string.delete_message));
                    break;
                }
        }
    }

    /**
     * Same effect as setTitle(String): writes the toolbar's title TextView.
     */
    public void setActivityTitle(String title_txt) {
        title.setText(title_txt);
    }

    /**
     * Called from onCreate once user_id and device_token are loaded, tagging the platform as
     * ANDROID. It reads the reply the same way updateExist does, and failures are only logged.
     */
    public void updateUserToken() {
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        Call<ResponseBody> responseCallback = api.updateUserToken(user_id, device_token, "ANDROID");
        responseCallback.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // An error status has no body to read.
                if (response.body() == null) {
                    return;
                }
                BufferedReader reader = null;
                String output = "";
                try {
                    reader = new BufferedReader(new InputStreamReader(response.body().byteStream()));
                    output = reader.readLine();
                    boolean status;
                    try {
                        JSONObject jsondata = new JSONObject(output);
                        status = jsondata.getBoolean("status");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("Error", t.toString());

            }
        });

    }

    /**
     * Status 1 saves the already_accepted string under is_accepted and status 2 saves
     * not_accepted; other codes, a null body or a failure leave the preference unchanged.
     */
    public void updateUserLocation(String user_id, String latitude, String longitude, String address) {
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        Call<UpdateLocationWrapper> responseCallback = api.updateUserLocation(user_id, latitude, longitude, address);
        responseCallback.enqueue(new Callback<UpdateLocationWrapper>() {

            @Override
            public void onResponse(Call<UpdateLocationWrapper> call, Response<UpdateLocationWrapper> response) {
                if (response.body() == null) {
                    return;
                }
                int status = response.body().getStatus();
                if (status == 1) {
                    SharePref.savesharePrefStringValue("is_accepted", getResources().getString(R.string.already_accepted));
                } else if (status == 2) {
                    SharePref.savesharePrefStringValue("is_accepted", getResources().getString(R.string.not_accepted));
                }
            }

            @Override
            public void onFailure(Call<UpdateLocationWrapper> call, Throwable t) {
                Log.e("Error", t.toString());
            }
        });
    }
}

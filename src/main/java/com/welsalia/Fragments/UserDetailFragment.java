/*
 * Shows one invite's details and lets the user act on it, depending on whether the invite was
 * received or sent. A host calls set_bundle with the invite id and direction, which starts an
 * asynchronous inviteFullInfo fetch. Its callback copies the server data into the string fields
 * and media lists, then setUserData fills the views and set_status picks which texts, buttons and
 * reason panel show for the current status. Button ripples go through onComplete to showDialog and
 * reasonDialog, which set the status field before acceptInvite sends it, or to the two delete
 * calls, which go back on success. The shared fields carry state between these steps, so status
 * must be written before each acceptInvite call.
 */
package com.welsalia.Fragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andexert.library.RippleView;
import com.welsalia.Activities.MainActivity;
import com.welsalia.Activities.VideoActivity;
import com.welsalia.Interfaces.ApiInterface;
import com.welsalia.R;
import com.welsalia.Services.LocationUpdateService;
import com.welsalia.Utils.ApiClient;
import com.welsalia.Utils.ConstantsUtils;
import com.welsalia.Utils.MyApplication;
import com.welsalia.Utils.SharePref;
import com.welsalia.Wrapper.AcceptInviteWrapper;
import com.welsalia.Wrapper.DeleteWrapper;
import com.welsalia.Wrapper.InviteActionWrapper;
import com.welsalia.Wrapper.InviteFullInfoWrapper;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import io.github.rockerhieu.emojicon.EmojiconEditText;
import io.github.rockerhieu.emojicon.EmojiconTextView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Listens for ripple completion on the four action buttons itself; the two dialogs attach their
 * own anonymous listeners instead.
 */
public class UserDetailFragment extends Fragment implements RippleView.OnRippleCompleteListener {

    /**
     * Id of the invite shown, read from the bundle key invite_id; every server call here and the
     * timer bundle use it.
     */
    String invite_id_str="";

    @BindView(R.id.notificationTxt)
    TextView notificationTxt;
    @BindView(R.id.date)
    TextView date;
    @BindView(R.id.userImage)
    CircleImageView userImage;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.phone)
    TextView phone;
    @BindView(R.id.messageTxt)
    EmojiconTextView messageTxt;
    @BindView(R.id.accept_reject_layout)
    LinearLayout acceptRejectLayout;
    @BindView(R.id.location_cancel_layout)
    LinearLayout locationCancelLayout;
    @BindView(R.id.acceptRequestBtn)
    Button acceptRequestBtn;
    @BindView(R.id.cancelRequestBtn)
    Button cancelRequestBtn;
    @BindView(R.id.goToLocationBtn)
    Button goToLocationBtn;
    @BindView(R.id.goToLocationBtnRipple)
    RippleView goToLocationBtnRipple;
    @BindView(R.id.rejectBtn)
    Button rejectBtn;
    @BindView(R.id.cancelRequestBtnRipple)
    RippleView cancelRequestBtnRipple;
    @BindView(R.id.acceptBtnRipple)
    RippleView acceptBtnRipple;
    @BindView(R.id.rejectBtnRipple)
    RippleView rejectBtnRipple;
    @BindView(R.id.viewVideoLayout)
    RelativeLayout viewVideoLayout;
    @BindView(R.id.view_video)
    ImageView viewVideo;
    @BindView(R.id.statusTxt)
    TextView statusTxt;
    @BindView(R.id.parentLayout)
    ScrollView parentLayout;

    /**
     * Direction of the invite, compared case-insensitively with "received" and "send"; it picks
     * which user object and media list are read and which branch of set_status runs, and any other
     * value leaves those branches unrun.
     */
    String invite_str = "";
    @BindView(R.id.reason)
    TextView reason;
    @BindView(R.id.reasonTxt)
    TextView reasonTxt;
    @BindView(R.id.textImageLayout)
    RelativeLayout textImageLayout;
    @BindView(R.id.userDetails)
    LinearLayout userDetails;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.track_user_text)
    TextView trackUserText;
    @BindView(R.id.reasonLayout)
    LinearLayout reasonLayout;
    @BindView(R.id.videoImage)
    ImageView videoImage;
    @BindView(R.id.videoImageLayout)
    RelativeLayout videoImageLayout;

    /**
     * Invite data copied from the fetch response and read by setUserData; name, address, date,
     * latitude and longitude also feed the timer bundle, and date_time_str is overwritten with its
     * parsed form when shown.
     */
    String date_time_str = "";
    String name_str = "";
    String address_str = "";
    String country_str = "";
    String country_code_str = "";
    String phone_str = "";
    /**
     * Status last reported by the server; set_status compares it with the status strings to choose
     * the layout.
     */
    String status_str = "";
    String message_str = "";
    String image_str = "";
    String latitude_str = "";
    String longitude_str = "";
    /**
     * Status the next acceptInvite call sends. The fetch sets it to the server status, and each
     * action sets it to accepted, rejected or deleted just before its request, unlike status_str,
     * which holds the status shown.
     */
    String status = "";
    /**
     * Id of the signed-in user from shared preferences, set in set_bundle and sent with the accept
     * and delete requests.
     */
    String user_id_str = "";
    /**
     * Id of the receiving user, filled only for sent invites and passed to the timer screen.
     */
    String friend_user_id = "";
    String reason_str = "";
    /**
     * Video link of the first media item, set by setUserData only when the matching media list is
     * non-empty; otherwise it keeps its previous value, the empty default on first load.
     */
    String video_url = "";

    /**
     * Media items of the invite, one list per direction; a fetch fills only the list that matches
     * invite_str.
     */
    ArrayList<InviteFullInfoWrapper.DataBean.MediaArrBean> media_array_received = new ArrayList<>();
    ArrayList<InviteFullInfoWrapper.DataBean.MediaArrBean> media_array_send = new ArrayList<>();

    /**
     * Entry point: reads the direction and invite id, then fetches the invite only when a
     * connection is present, otherwise nothing is loaded and a snackbar says so. The response
     * handlers write to the bound views and the title is set on MainActivity, so this must run
     * after onCreateView with the fragment attached to a MainActivity. A null bundle or one
     * without an invite key does nothing.
     */
    public void set_bundle(Bundle bundle) {
        if (bundle != null) {
            if (bundle.getString("invite") != null) {
                user_id_str = SharePref.getSharePrefStringValue("user_id");
                invite_id_str = bundle.getString("invite_id");
                invite_str = bundle.getString("invite");
                if (ConstantsUtils.cd.isConnectingToInternet()) {
                    inviteFullInfo(invite_id_str);
                } else {
                    MyApplication.showSnackbar(getActivity(), parentLayout, getResources().getString(R.string.no_internet_connection));
                }
                // The fetch is asynchronous, so this logs the value held before the response
                // arrives, the empty default on first load.
                Log.d("date_time", date_time_str);
                // The received title is matched against the received string resource, while the
                // sent title uses the literal send, the same literal the other methods test.
                if (invite_str.equalsIgnoreCase(getResources().getString(R.string.received))) {
                    ((MainActivity) getActivity()).setActivityTitle(getActivity().getResources().getString(R.string.received));
                } else if (invite_str.equalsIgnoreCase("send")) {
                    ((MainActivity) getActivity()).setActivityTitle(getActivity().getResources().getString(R.string.sent));
                }
            }
        }
    }

    /**
     * Views are bound in onCreateView, which runs before this, so the ripple fields are set when
     * the listeners are attached. All four share onComplete, which tells them apart by view id.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        acceptBtnRipple.setOnRippleCompleteListener(this);
        rejectBtnRipple.setOnRippleCompleteListener(this);
        cancelRequestBtnRipple.setOnRippleCompleteListener(this);
        goToLocationBtnRipple.setOnRippleCompleteListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.user_detail_page, container, false);
        // Binds the annotated fields to this layout; every view access in the methods below
        // depends on it.
        ButterKnife.bind(this, v);
        MyApplication.currentDateTime();
        return v;
    }

    /**
     * Sends the field status as the invite's new status together with a reason, so callers set
     * status first: accepted from the accept button, rejected from the reason dialog, deleted when
     * a sender cancels. Despite its name it carries every status change. It shows a progress
     * dialog and closes it in both callbacks.
     */
    public void acceptInvite(String reason) {
        MyApplication.DialogStart(getActivity());
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        String encoded_msg = "";
        try {
            // UTF-8 is a charset every Java platform supports, so the catch does not run in
            // practice; if it did, an empty reason would be sent. An empty reason encodes to an
            // empty string.
            encoded_msg = URLEncoder.encode(reason, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Both ids go with the request: the signed-in user read in set_bundle and the invite
        // shown.
        Call<AcceptInviteWrapper> responseCallback = api.acceptInviteRequest(user_id_str, invite_id_str, status, encoded_msg);
        responseCallback.enqueue(new Callback<AcceptInviteWrapper>() {
            @Override
            public void onResponse(Call<AcceptInviteWrapper> call, Response<AcceptInviteWrapper> response) {
                MyApplication.DialogStop();
                // An error status has no body: its reason phrase is shown.
                if (response.body() == null) {
                    MyApplication.showSnackbar(getActivity(), parentLayout, response.message());
                    return;
                }
                // A body with a false status keeps the current layout and only shows its message.
                if (response.body().isStatus()) {
                    MyApplication.showSnackbar(getActivity(), parentLayout, response.body().getMessage());
                    // The status returned by the server, not the one requested, drives the shown
                    // text and the layout.
                    status_str = response.body().getData().getStatus();
                    statusTxt.setText(status_str);
                    reason_str = response.body().getData().getReasion();
                    //start_location_service
                    Log.d("Shared Pref value", SharePref.getSharePrefStringValue("is_accepted"));
                    // The location service starts only for an accepted invite, and only when
                    // is_accepted holds not_accepted or already_accepted. Both cases first move it
                    // to accepted_request, and any other stored value leaves the service alone. A
                    // rejection, cancellation or deletion starts nothing.
                    boolean accepted = status_str.equalsIgnoreCase(getResources().getString(R.string.accepted));
                    if (accepted && SharePref.getSharePrefStringValue("is_accepted").equalsIgnoreCase(getResources().getString(R.string.not_accepted))) {
                        SharePref.savesharePrefStringValue("is_accepted", getResources().getString(R.string.accepted_request));
                        getActivity().startService(new Intent(getActivity(), LocationUpdateService.class));
                    } else if (accepted && SharePref.getSharePrefStringValue("is_accepted").equalsIgnoreCase(getResources().getString(R.string.already_accepted))) {
                        SharePref.savesharePrefStringValue("is_accepted", getResources().getString(R.string.accepted_request));
                        getActivity().startService(new Intent(getActivity(), LocationUpdateService.class));
                    }
                    // The layout follows the new status before the reason panel is settled just
                    // below.
                    set_status();
                   if (reason_str.equalsIgnoreCase("")) {
                        reasonLayout.setVisibility(View.GONE);
                    } else {
                        reasonLayout.setVisibility(View.VISIBLE);
                        reasonTxt.setText(reason_str);
                    }
                } else {
                    MyApplication.showSnackbar(getActivity(), parentLayout, response.body().getMessage());
                }
            }

            // Only the progress dialog is closed and the error logged; the screen keeps its
            // previous status and the user sees no message.
            @Override
            public void onFailure(Call<AcceptInviteWrapper> call, Throwable t) {
                MyApplication.DialogStop();
                Log.e("Error", t.toString());
            }
        });

    }

    /**
     * Chooses the notification text and which action rows show from invite_str and status_str.
     * Only the sent pending and accepted branches set the location button; every other branch
     * leaves it as inviteFullInfo set it. A status matching none of the strings, or an invite_str
     * that is neither received nor send, changes nothing.
     */
    public void set_status() {
        if (invite_str.equalsIgnoreCase("received")) {
            if (status_str.equalsIgnoreCase(getResources().getString(R.string.pending))) {
                notificationTxt.setText(getResources().getString(R.string.accept_text));
                acceptRejectLayout.setVisibility(View.VISIBLE);
                locationCancelLayout.setVisibility(View.GONE);
                cancelRequestBtnRipple.setVisibility(View.VISIBLE);
                reasonLayout.setVisibility(View.GONE);
                trackUserText.setVisibility(View.GONE);
            } else if (status_str.equalsIgnoreCase(getResources().getString(R.string.accepted))) {
                notificationTxt.setText(getResources().getString(R.string.track_location));
                acceptRejectLayout.setVisibility(View.GONE);
                locationCancelLayout.setVisibility(View.VISIBLE);
                cancelRequestBtnRipple.setVisibility(View.VISIBLE);
                reasonLayout.setVisibility(View.GONE);
                trackUserText.setVisibility(View.GONE);
            } else if (status_str.equalsIgnoreCase(getResources().getString(R.string.rejected))) {
                notificationTxt.setText(getResources().getString(R.string.cancelled_invite));
                acceptRejectLayout.setVisibility(View.GONE);
                locationCancelLayout.setVisibility(View.GONE);
                cancelRequestBtnRipple.setVisibility(View.GONE);
                reasonLayout.setVisibility(View.VISIBLE);
                trackUserText.setVisibility(View.GONE);
            } else if (status_str.equalsIgnoreCase(getResources().getString(R.string.deleted))) {
                notificationTxt.setText(getResources().getString(R.string.invite_cancel));
                acceptRejectLayout.setVisibility(View.GONE);
                locationCancelLayout.setVisibility(View.GONE);
                cancelRequestBtnRipple.setVisibility(View.GONE);
                reasonLayout.setVisibility(View.VISIBLE);
                trackUserText.setVisibility(View.GONE);
            } else if (status_str.equalsIgnoreCase(getResources().getString(R.string.completed))) {
                notificationTxt.setText(getResources().getString(R.string.got_it));
                acceptRejectLayout.setVisibility(View.GONE);
                locationCancelLayout.setVisibility(View.GONE);
                cancelRequestBtnRipple.setVisibility(View.GONE);
                reasonLayout.setVisibility(View.GONE);
                trackUserText.setVisibility(View.GONE);
            } else if (status_str.equalsIgnoreCase(getResources().getString(R.string.not_completed))) {
                notificationTxt.setText(getResources().getString(R.string.not_get_it));
                acceptRejectLayout.setVisibility(View.GONE);
                locationCancelLayout.setVisibility(View.GONE);
                cancelRequestBtnRipple.setVisibility(View.GONE);
                reasonLayout.setVisibility(View.GONE);
                trackUserText.setVisibility(View.GONE);

            } else if (status_str.equalsIgnoreCase(getResources().getString(R.string.expired))) {
                notificationTxt.setText(getResources().getString(R.string.invite_expired));
                acceptRejectLayout.setVisibility(View.GONE);
                locationCancelLayout.setVisibility(View.GONE);
                cancelRequestBtnRipple.setVisibility(View.GONE);
                reasonLayout.setVisibility(View.GONE);
                trackUserText.setVisibility(View.GONE);
            }
        } else if (invite_str.equalsIgnoreCase("send")) {
            // A pending sent invite can only be cancelled: the location row shows with its track
            // button hidden.
            if (status_str.equalsIgnoreCase(getResources().getString(R.string.pending))) {
                notificationTxt.setText(getResources().getString(R.string.cancel_text));
                acceptRejectLayout.setVisibility(View.GONE);
                locationCancelLayout.setVisibility(View.VISIBLE);
                goToLocationBtnRipple.setVisibility(View.GONE);
                cancelRequestBtnRipple.setVisibility(View.VISIBLE);
                reasonLayout.setVisibility(View.GONE);
                trackUserText.setVisibility(View.GONE);
            } else if (status_str.equalsIgnoreCase(getResources().getString(R.string.accepted))) {
                notificationTxt.setText(getResources().getString(R.string.invite_accepted));
                acceptRejectLayout.setVisibility(View.GONE);
                locationCancelLayout.setVisibility(View.VISIBLE);
                goToLocationBtnRipple.setVisibility(View.VISIBLE);
                cancelRequestBtnRipple.setVisibility(View.GONE);
                reasonLayout.setVisibility(View.GONE);
                trackUserText.setVisibility(View.VISIBLE);
            } else if (status_str.equalsIgnoreCase(getResources().getString(R.string.rejected))) {
                notificationTxt.setText(getResources().getString(R.string.invite_rejected));
                acceptRejectLayout.setVisibility(View.GONE);
                locationCancelLayout.setVisibility(View.GONE);
                cancelRequestBtnRipple.setVisibility(View.GONE);
                reasonLayout.setVisibility(View.VISIBLE);
                trackUserText.setVisibility(View.GONE);
            } else if (status_str.equalsIgnoreCase(getResources().getString(R.string.deleted))) {
                notificationTxt.setText(getResources().getString(R.string.invite_cancel));
                acceptRejectLayout.setVisibility(View.GONE);
                locationCancelLayout.setVisibility(View.GONE);
                cancelRequestBtnRipple.setVisibility(View.GONE);
                reasonLayout.setVisibility(View.VISIBLE);
                trackUserText.setVisibility(View.GONE);
            }
            else if (status_str.equalsIgnoreCase(getResources().getString(R.string.completed))) {
                notificationTxt.setText(getResources().getString(R.string.got_it));
                acceptRejectLayout.setVisibility(View.GONE);
                locationCancelLayout.setVisibility(View.GONE);
                cancelRequestBtnRipple.setVisibility(View.GONE);
                reasonLayout.setVisibility(View.GONE);
                trackUserText.setVisibility(View.GONE);
            } else if (status_str.equalsIgnoreCase(getResources().getString(R.string.not_completed))) {
                notificationTxt.setText(getResources().getString(R.string.not_get_it));
                acceptRejectLayout.setVisibility(View.GONE);
                locationCancelLayout.setVisibility(View.GONE);
                cancelRequestBtnRipple.setVisibility(View.GONE);
                reasonLayout.setVisibility(View.GONE);
                trackUserText.setVisibility(View.GONE);

            } else if (status_str.equalsIgnoreCase(getResources().getString(R.string.expired))) {
                notificationTxt.setText(getResources().getString(R.string.invite_expired));
                acceptRejectLayout.setVisibility(View.GONE);
                locationCancelLayout.setVisibility(View.GONE);
                cancelRequestBtnRipple.setVisibility(View.GONE);
                reasonLayout.setVisibility(View.GONE);
                trackUserText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Dispatches the four action ripples by view id; any other id does nothing.
     */
    @Override
    public void onComplete(RippleView rippleView) {
        switch (rippleView.getId()) {
            // Both directions open the same cancel confirmation; showDialog then branches on
            // invite_str and the title to decide what cancelling means.
            case R.id.cancelRequestBtnRipple:
                if (invite_str.equalsIgnoreCase("received")) {
                    showDialog(getResources().getString(R.string.cancel_request), getResources().getString(R.string.cancel_invite_text));
                } else if (invite_str.equalsIgnoreCase("send")) {
                    showDialog(getResources().getString(R.string.cancel_request), getResources().getString(R.string.cancel_invite_text));
                }
                break;

            // Accepting needs no reason, so status is set and the request sent straight away with
            // an empty reason.
            case R.id.acceptBtnRipple:
                status = getResources().getString(R.string.accepted);
                if (ConstantsUtils.cd.isConnectingToInternet()) {
                    acceptInvite("");
                } else {
                    MyApplication.showSnackbar(getActivity(), parentLayout, getResources().getString(R.string.no_internet_connection));
                }
                break;

            // Rejecting goes through the confirmation and then the reason dialog before any
            // request is made.
            case R.id.rejectBtnRipple:
                showDialog(getResources().getString(R.string.reject_invite), getResources().getString(R.string.reject_invite_text));
                break;

            // Hands the invite's place and time to the timer screen through MainActivity. Any
            // direction other than send is tagged received, and only a sent invite carries
            // friend_user_id.
            case R.id.goToLocationBtnRipple:
                Bundle bundle = new Bundle();
                bundle.putString("invite_id", invite_id_str);
                bundle.putString("date_time", date_time_str);
                bundle.putString("name", name_str);
                bundle.putString("address", address_str);
                bundle.putString("latitude", latitude_str);
                bundle.putString("longitude", longitude_str);
                if (invite_str.equalsIgnoreCase("send")) {
                    bundle.putString("invite", "send");
                    bundle.putString("friend_user_id", friend_user_id);
                } else {
                    bundle.putString("invite", "received");
                }
                ((MainActivity) getActivity()).displayView(ConstantsUtils.TIMER_FRAGMENT, bundle);
                break;

        }

    }

    /**
     * Opens the video player for the first media item. The video_url extra is added only for the
     * two known directions; any other direction starts the player without it.
     */
    @OnClick(R.id.videoImageLayout)
    public void onClick() {
        Intent i = new Intent(getActivity(), VideoActivity.class);
        if (invite_str.equalsIgnoreCase("received")) {
            i.putExtra("video_url", video_url);
        }
        else if (invite_str.equalsIgnoreCase("send")) {
            i.putExtra("video_url", video_url);
        }
        getActivity().startActivity(i);
    }

    /**
     * Asks the server to mark the invite with the expired status, then shows whatever status comes
     * back and redoes the layout through set_status. Unlike acceptInvite it sends neither user id
     * nor reason and leaves the reason panel alone.
     */
    public void inviteAction() {
        MyApplication.DialogStart(getActivity());
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        Call<InviteActionWrapper> responseCallback = api.inviteAction(invite_id_str, getResources().getString(R.string.expired));
        responseCallback.enqueue(new Callback<InviteActionWrapper>() {
            @Override
            public void onResponse(Call<InviteActionWrapper> call, Response<InviteActionWrapper> response) {
                MyApplication.DialogStop();
                if (response.body() == null) {
                    MyApplication.showSnackbar(getActivity(), parentLayout, response.message());
                    return;
                }
                if (response.body().isStatus()) {
                    status_str = response.body().getData().getStatus();
                    statusTxt.setText(status_str);
                    set_status();
                    MyApplication.showSnackbar(getActivity(), parentLayout, response.body().getMessage());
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
     * Shows a non-cancelable confirmation. The title is also the key the yes handler compares to
     * decide the action, so yes does something only for the reject_invite, cancel_request or
     * delete strings; no just closes the dialog.
     */
    public void showDialog(final String title_txt, String message_txt) {

        final Dialog dialog = new Dialog(getActivity(), R.style.startdialog1);
        dialog.setContentView(R.layout.close_layout);
        dialog.setCancelable(false);
        RippleView noBtnRipple = (RippleView) dialog.findViewById(R.id.noBtnRipple);
        RippleView yesBtnRipple = (RippleView) dialog.findViewById(R.id.yesBtnRipple);
        TextView message = (TextView) dialog.findViewById(R.id.message);
        TextView title = (TextView) dialog.findViewById(R.id.title);
        title.setText(title_txt);
        message.setText(message_txt);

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
                // A receiver rejecting or cancelling both become rejected and need a reason, while
                // a sender cancelling becomes deleted and is sent at once with no reason.
                if (invite_str.equalsIgnoreCase("received")) {
                    if (title_txt.equalsIgnoreCase(getResources().getString(R.string.reject_invite))) {
                        status = getResources().getString(R.string.rejected);
                        reasonDialog();
                    } else if (title_txt.equalsIgnoreCase(getResources().getString(R.string.cancel_request))) {
                        status = getResources().getString(R.string.rejected);
                        reasonDialog();
                    } else if (title_txt.equalsIgnoreCase(getResources().getString(R.string.delete))) {
                        if (ConstantsUtils.cd.isConnectingToInternet()) {
                            deleteReceivedInvite(invite_id_str);
                        } else {
                            MyApplication.showSnackbar(getActivity(), parentLayout, getResources().getString(R.string.no_internet_connection));
                        }
                    }
                } else if (invite_str.equalsIgnoreCase("send")) {
                    if (title_txt.equalsIgnoreCase(getResources().getString(R.string.cancel_request))) {
                        status = getResources().getString(R.string.deleted);
                        if (ConstantsUtils.cd.isConnectingToInternet()) {
                            acceptInvite("");
                        } else {
                            MyApplication.showSnackbar(getActivity(), parentLayout, getResources().getString(R.string.no_internet_connection));
                        }
                    } else if (title_txt.equalsIgnoreCase(getResources().getString(R.string.delete))) {
                        if (ConstantsUtils.cd.isConnectingToInternet()) {
                            deleteSendInvite(invite_id_str);
                        } else {
                            MyApplication.showSnackbar(getActivity(), parentLayout, getResources().getString(R.string.no_internet_connection));
                        }
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * Collects the reason for a rejection. status was set by showDialog before this opens, and
     * acceptInvite sends it with the text. The cancel icon closes without any request, leaving
     * status set to rejected until another action overwrites it.
     */
    public void reasonDialog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.startdialog1);
        dialog.setContentView(R.layout.reason_dialog);
        // Not cancelable, so only the cancel icon or a valid reason closes it.
        dialog.setCancelable(false);
        ImageView cancel = (ImageView) dialog.findViewById(R.id.cancel);
        RippleView doneBtnRipple = (RippleView) dialog.findViewById(R.id.doneBtnRipple);
        final EmojiconEditText messageTxt = (EmojiconEditText) dialog.findViewById(R.id.messageTxt);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        doneBtnRipple.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // Whitespace-only input counts as empty; the dialog stays open and the snackbar
                // appears on the fragment's layout behind it.
                String reason = messageTxt.getText().toString().trim();
                if (TextUtils.isEmpty(reason)) {
                    MyApplication.showSnackbar(getActivity(), parentLayout, getResources().getString(R.string.enter_reason));
                } else {
                    dialog.dismiss();
                    // Both directions send the same request; a direction that is neither closes
                    // the dialog and sends nothing.
                    if (invite_str.equalsIgnoreCase("received")) {
                        if (ConstantsUtils.cd.isConnectingToInternet()) {
                            acceptInvite(reason);
                        } else {
                            MyApplication.showSnackbar(getActivity(), parentLayout, getResources().getString(R.string.no_internet_connection));
                        }
                    } else if (invite_str.equalsIgnoreCase("send")) {
                        if (ConstantsUtils.cd.isConnectingToInternet()) {
                            acceptInvite(reason);
                        } else {
                            MyApplication.showSnackbar(getActivity(), parentLayout, getResources().getString(R.string.no_internet_connection));
                        }
                    }
                }
            }
        });
        dialog.show();
    }

   /**
    * Deletes a received invite for the signed-in user; on success the host goes back, since this
    * screen has no invite left to show. A false status or an error body keeps the screen and shows
    * the message, and a failure is only logged.
    */
   public void deleteReceivedInvite(String invite_id) {
        MyApplication.DialogStart(getActivity());
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        Call<DeleteWrapper> responseCallback = api.deleteReceivedInvites(user_id_str, invite_id);
        responseCallback.enqueue(new Callback<DeleteWrapper>() {
            @Override
            public void onResponse(Call<DeleteWrapper> call, Response<DeleteWrapper> response) {
                MyApplication.DialogStop();
                if (response.body() == null) {
                    MyApplication.showSnackbar(getActivity(), parentLayout, response.message());
                    return;
                }
                if (response.body().isStatus()) {
                    MyApplication.showSnackbar(getActivity(), parentLayout, response.body().getMessage());
                    ((MainActivity) getActivity()).onBackPressed();
                } else {
                    MyApplication.showSnackbar(getActivity(), parentLayout, response.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<DeleteWrapper> call, Throwable t) {
                MyApplication.DialogStop();
                Log.e("Error", t.toString());
            }
        });
    }

    /**
     * Same flow as deleteReceivedInvite, against the endpoint for sent invites.
     */
    public void deleteSendInvite(String invite_id) {
        MyApplication.DialogStart(getActivity());
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        Call<DeleteWrapper> responseCallback = api.deleteSendInvites(user_id_str, invite_id);
        responseCallback.enqueue(new Callback<DeleteWrapper>() {
            @Override
            public void onResponse(Call<DeleteWrapper> call, Response<DeleteWrapper> response) {
                MyApplication.DialogStop();
                if (response.body() == null) {
                    MyApplication.showSnackbar(getActivity(), parentLayout, response.message());
                    return;
                }
                if (response.body().isStatus()) {
                    MyApplication.showSnackbar(getActivity(), parentLayout, response.body().getMessage());
                    ((MainActivity) getActivity()).onBackPressed();
                } else {
                    MyApplication.showSnackbar(getActivity(), parentLayout, response.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<DeleteWrapper> call, Throwable t) {
                MyApplication.DialogStop();
                Log.e("Error", t.toString());
            }
        });
    }

    /**
     * Fetches the full invite and copies it into the fields. The other party comes from userdata
     * for a received invite and from recevieduser for a sent one, whose user id is also kept for
     * tracking. A null body shows no message and leaves the views as they were, and a failure is
     * only logged.
     */
    public void inviteFullInfo(String invite_id) {
        MyApplication.DialogStart(getActivity());
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        Call<InviteFullInfoWrapper> responseCallback = api.inviteFullInfo(invite_id);
        responseCallback.enqueue(new Callback<InviteFullInfoWrapper>() {
            @Override
            public void onResponse(Call<InviteFullInfoWrapper> call, Response<InviteFullInfoWrapper> response) {
                MyApplication.DialogStop();

                if (response.body()!=null){
                    if (response.body().isStatus()) {
                       date_time_str=response.body().getData().getInvite_datetime();
                        address_str=response.body().getData().getAddress();
                        country_code_str=response.body().getData().getCountry_code();
                        country_str=response.body().getData().getCountry();
                        status_str=response.body().getData().getStatus();
                        message_str=response.body().getData().getMessage();
                        latitude_str=response.body().getData().getLatitude();
                        longitude_str=response.body().getData().getLongitude();
                        // status is reset to the server value too, so the outgoing status matches
                        // the shown one until an action changes it.
                        status=response.body().getData().getStatus();
                        reason_str=response.body().getData().getReasion();
                        if (invite_str.equalsIgnoreCase("received")){
                            // The name joins first and last name with a single space.
                            name_str=response.body().getData().getUserdata().getFirst_name()+" "+response.body().getData().getUserdata().getLast_name();
                            phone_str=response.body().getData().getUserdata().getPhone_number();
                            image_str=response.body().getData().getUserdata().getProfile_img();
                            // Each fetch replaces the list; setUserData shows element 0.
                            media_array_received.clear();
                            media_array_received.addAll(response.body().getData().getMedia_arr());
                        }
                        else if (invite_str.equalsIgnoreCase("send")){
                            name_str=response.body().getData().getRecevieduser().getFirst_name()+" "+response.body().getData().getRecevieduser().getLast_name();
                            phone_str=response.body().getData().getRecevieduser().getPhone_number();
                            image_str=response.body().getData().getRecevieduser().getProfile_img();
                            media_array_send.clear();
                            media_array_send.addAll(response.body().getData().getMedia_arr());
                            friend_user_id=response.body().getData().getRecevieduser().getUser_id();
                        }
                    }
                    else{
                        // A false status carries no data: the message is all there is to show.
                        MyApplication.showSnackbar(getActivity(), parentLayout, response.body().getMessage());
                        return;
                    }
                    // For sent invites, is_min_time "yes" enables tracking and shows its hint,
                    // and "no" disables it and hides the hint. Any other value leaves both as
                    // they were.
                    if (invite_str.equalsIgnoreCase("send")){
                        // For sent invites the button is relabelled for tracking and made visible
                        // here; set_status later decides for each status whether it stays.
                        goToLocationBtn.setText(getResources().getString(R.string.track_user));
                        goToLocationBtnRipple.setVisibility(View.VISIBLE);
                        String is_min_time = response.body().getData().getIsmin_time();
                        if (is_min_time.equalsIgnoreCase(getResources().getString(R.string.yes))) {
                            // Visibility was set just above, so this test passes and the enabled
                            // state follows is_min_time.
                            if (goToLocationBtnRipple.getVisibility() == View.VISIBLE) {
                                goToLocationBtnRipple.setEnabled(true);
                            }
                            trackUserText.setVisibility(View.VISIBLE);
                            trackUserText.setText(getResources().getString(R.string.track_receiver_location_text));
                        } else if (is_min_time.equalsIgnoreCase(getResources().getString(R.string.no))) {
                            if (goToLocationBtnRipple.getVisibility() == View.VISIBLE) {
                                goToLocationBtnRipple.setEnabled(false);
                            }
                            trackUserText.setVisibility(View.GONE);
                            trackUserText.setText(getResources().getString(R.string.track_user_text));
                        }
                    }
                    else{
                        // A received invite keeps the button text from the layout and only has the
                        // button made visible.
                        goToLocationBtnRipple.setVisibility(View.VISIBLE);
                    }
                    // setUserData runs on a body with a true status.
                    setUserData();
                }
            }
            @Override
            public void onFailure(Call<InviteFullInfoWrapper> call, Throwable t) {
                MyApplication.DialogStop();
                Log.e("Error", t.toString());
            }
        });

    }
    /**
     * Fills the views from the fields, then leaves the layout to set_status and finally to the
     * reason check. It must run after a fetch has set the fields and the matching media list.
     */
    public void setUserData(){
        // The parsed date replaces the raw value, so the timer bundle later gets the parsed form.
        // The date view expects at least three space-separated parts: for a parsed value "a b c"
        // it shows a, a line break, then "b c", and any further parts are dropped.
        date_time_str=MyApplication.parseDateToddMMyyyy(date_time_str);
        date.setText(date_time_str.split(" ")[0]+"\n"+date_time_str.split(" ")[1]+" "+date_time_str.split(" ")[2]);
        name.setText(name_str);
        address.setText(address_str);
        // Only US, CA and IN numbers are grouped 3-3-rest, so phone_str "1234567890" with country
        // code "1" shows "(1) 123-456-7890"; other countries show "(code) number" as stored. The
        // grouped form needs at least six digits.
        if (!country_str.equalsIgnoreCase("US") && !country_str.equalsIgnoreCase("CA") && !country_str.equalsIgnoreCase("IN")) {
            phone.setText("(" + country_code_str + ") " + phone_str);
        } else {
            phone.setText("(" + country_code_str + ") " + phone_str.substring(0, 3) + "-" + phone_str.substring(3, 6) + "-" + phone_str.substring(6));
        }
        statusTxt.setText(status_str);
        if(invite_str.equalsIgnoreCase("received")){
            // Media wins over text: with at least one item, the first item's image and video link
            // are used and the message is hidden.
            if(media_array_received!=null && media_array_received.size()>0) {
                messageTxt.setVisibility(View.GONE);
                videoImageLayout.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(media_array_received.get(0).getImage_url(), videoImage, MyApplication.getInstance().getLoaderOption());
                video_url = media_array_received.get(0).getVideo_url();
            }
            else{
                messageTxt.setVisibility(View.VISIBLE);
                videoImageLayout.setVisibility(View.GONE);
                String decoded_msg = "";
                try {
                    // The message is decoded as URL-encoded UTF-8, turning "+" into spaces and
                    // "%xx" sequences into characters.
                    decoded_msg = URLDecoder.decode(message_str, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                messageTxt.setText(decoded_msg);
            }
        }
        else if(invite_str.equalsIgnoreCase("send")){
            if(media_array_send!=null && media_array_send.size()>0) {
                messageTxt.setVisibility(View.GONE);
                videoImageLayout.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(media_array_send.get(0).getImage_url(), videoImage, MyApplication.getInstance().getLoaderOption());
                video_url = media_array_send.get(0).getVideo_url();
            }
            else{
                messageTxt.setVisibility(View.VISIBLE);
                videoImageLayout.setVisibility(View.GONE);
                String decoded_msg = "";
                try {
                    decoded_msg = URLDecoder.decode(message_str, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                messageTxt.setText(decoded_msg);
            }
        }
        // The profile image loads for both directions from whichever user object the fetch read.
        ImageLoader.getInstance().displayImage(image_str, userImage, MyApplication.getInstance().getLoaderOption());
        set_status();
        // Runs after set_status, so an empty reason hides the panel even for a rejected or deleted
        // invite.
        if (reason_str.equalsIgnoreCase("")) {
            reasonLayout.setVisibility(View.GONE);
            reasonTxt.setText(reason_str);
        } else {
            reasonLayout.setVisibility(View.VISIBLE);
            reasonTxt.setText(reason_str);
        }

    }


}

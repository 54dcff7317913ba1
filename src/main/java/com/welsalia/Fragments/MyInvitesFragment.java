/*
 * Shows the user's received or sent invites in one swipeable list, with one tab for each
 * direction. A tab tap or refresh() clears the backing lists, installs a fresh adapter and fetches
 * page 1 through Retrofit, while a pull on the refresh layout fetches the next page and appends
 * it. The received_list flag, the page counter and the "invite" preference are shared state that
 * decide which list, adapter and endpoint the handlers use. Swiping a row left reveals a Delete
 * item; unless the invite is pending or accepted, a confirm dialog calls the delete endpoint and
 * removes the row on success.
 */
package com.welsalia.Fragments;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andexert.library.RippleView;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.welsalia.Activities.MainActivity;
import com.welsalia.Adapter.ReceivedInviteAdapter;
import com.welsalia.Adapter.SendInvitesAdapter;
import com.welsalia.Interfaces.ApiInterface;
import com.welsalia.R;
import com.welsalia.Utils.ApiClient;
import com.welsalia.Utils.ConstantsUtils;
import com.welsalia.Utils.MyApplication;
import com.welsalia.Utils.SharePref;
import com.welsalia.Wrapper.DeleteWrapper;
import com.welsalia.Wrapper.ReceivedInviteWrapper;
import com.welsalia.Wrapper.SendInviteWrapper;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;


/**
 * Implements the pull listener so that refresh() can register the fragment on swipyrefreshlayout.
 * Only refresh() attaches it, so pulls reach onRefresh only after refresh() has run at least once.
 */
public class MyInvitesFragment extends Fragment implements SwipyRefreshLayout.OnRefreshListener {
    @BindView(R.id.received)
    TextView received;
    @BindView(R.id.sent)
    TextView sent;
    @BindView(R.id.sendReceivedLayout)
    LinearLayout sendReceivedLayout;
    @BindView(R.id.listView)
    SwipeMenuListView listView;
    @BindView(R.id.parentLayout)
    RelativeLayout parentLayout;
    @BindView(R.id.swipyrefreshlayout)
    SwipyRefreshLayout swipyrefreshlayout;
    private SendInvitesAdapter sendInvitesAdapter;
    private ReceivedInviteAdapter receivedInviteAdapter;
    /**
     * These are the backing lists the adapters are built on. They are never reassigned, only
     * cleared and appended to, so the adapter currently installed keeps seeing the same list
     * instance.
     */
    ArrayList<SendInviteWrapper.DataBean> sendInviteWrapperArrayList = new ArrayList<>();
    ArrayList<ReceivedInviteWrapper.DataBean> receivedInviteWrapperArrayList = new ArrayList<>();
    /**
     * Each holds only the latest fetched page: every fetch clears it first, then its items are
     * appended to the matching backing list.
     */
    ArrayList<SendInviteWrapper.DataBean> sendResponse = new ArrayList<>();
    ArrayList<ReceivedInviteWrapper.DataBean> receivedResponse = new ArrayList<>();
    /**
     * Reset to 1 on a tab switch and in refresh(). onRefresh increments it before requesting, so the first pull
     * asks for page 2.
     */
    private int page = 1;
    /**
     * Filled only by refresh(), from the "user_id" preference. Every list request and delete
     * request sends it.
     */
    private String user_id = "";
    /**
     * True when the received tab is active and false for the sent tab. The menu click, row click,
     * dialog Yes button and onRefresh all read it to pick the list, adapter and endpoint.
     */
    private boolean received_list = true;

    public MyInvitesFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_invites, container, false);
        ButterKnife.bind(this, view);

        // Saves the same localized label that refresh() compares against, so a refresh() after
        // view creation builds the received tab.
        SharePref.savesharePrefStringValue("invite", getActivity().getResources().getString(R.string.received));
        // Setting a listener makes the layout clickable, so it consumes taps that land on it; the
        // handler itself does nothing.
        parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Every row gets the single Delete item built by creator, and only a leftward swipe
        // reveals it.
        listView.setMenuCreator(creator);
        listView.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The position indexes the active list. Pending or accepted invites only get a
                // snackbar; any other status goes to the confirm dialog.
                if (received_list) {
                    if (receivedInviteWrapperArrayList.get(position).getStatus().equalsIgnoreCase(getActivity().getResources().getString(R.string.pending)) ||
                            receivedInviteWrapperArrayList.get(position).getStatus().equalsIgnoreCase(getActivity().getResources().getString(R.string.accepted))) {
                        MyApplication.showSnackbar(getActivity(), parentLayout, getResources().getString(R.string.cannot_delete));
                    } else {
                        showDialog(position);
                    }
                } else {
                    if (sendInviteWrapperArrayList.get(position).getStatus().equalsIgnoreCase(getActivity().getResources().getString(R.string.pending)) ||
                            sendInviteWrapperArrayList.get(position).getStatus().equalsIgnoreCase(getActivity().getResources().getString(R.string.accepted))) {
                        MyApplication.showSnackbar(getActivity(), parentLayout, getResources().getString(R.string.cannot_delete));
                    } else {
                        showDialog(position);
                    }
                }

                // With this swipe menu library, returning false closes the opened menu after the
                // tap.
                return false;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Bundle bundle = new Bundle();
                // The detail screen receives "invite" as "received" or "send", plus the tapped
                // row's id. If the active list is empty the bundle stays empty, but displayView is
                // still called. The host activity must be MainActivity for the cast to succeed.
                if (received_list) {
                    if (receivedInviteWrapperArrayList.size() > 0) {
                        bundle.putString("invite", "received");
                        bundle.putString("invite_id", receivedInviteWrapperArrayList.get(position).getId());
                    }
                } else {
                    if (sendInviteWrapperArrayList.size() > 0) {
                        bundle.putString("invite", "send");
                        bundle.putString("invite_id", sendInviteWrapperArrayList.get(position).getId());
                    }
                }
                ((MainActivity) getActivity()).displayView(ConstantsUtils.USER_DETAIL_FRAGMENT, bundle);
            }
        });


        return view;
    }

    /**
     * Rebuilds whichever tab the "invite" preference names, clearing both lists and fetching again
     * from page 1. If the preference matches neither value, nothing happens.
     */
    public void refresh() {
        // Resetting page here means a later pull continues from page 1's successor.
        page = 1;
        // The received branch matches the localized received label, while the sent branch matches
        // the literal "send" that a tap on the sent tab saves, both ignoring case.
        if (SharePref.getSharePrefStringValue("invite").equalsIgnoreCase(getActivity().getResources().getString(R.string.received))) {
            received_list = true;
            user_id = SharePref.getSharePrefStringValue("user_id");
            sent.setBackground(null);
            sent.setText(getResources().getString(R.string.sent));
            received.setBackgroundResource(R.mipmap.received_tab_select);
            received.setText("");
            // Both lists are cleared here, whereas a tab tap clears only the list it is about to
            // show.
            receivedInviteWrapperArrayList.clear();
            sendInviteWrapperArrayList.clear();
            receivedInviteAdapter = new ReceivedInviteAdapter(getActivity(), receivedInviteWrapperArrayList);
            // This is the only place the pull listener is attached.
            swipyrefreshlayout.setOnRefreshListener(this);
            listView.setAdapter(receivedInviteAdapter);
            if (ConstantsUtils.cd.isConnectingToInternet()) {
                getReceivedInviteList(page);
            } else {
                MyApplication.showSnackbar(getActivity(), parentLayout, getResources().getString(R.string.no_internet_connection));

            }

        } else if (SharePref.getSharePrefStringValue("invite").equalsIgnoreCase("send")) {
            received_list = false;
            user_id = SharePref.getSharePrefStringValue("user_id");
            received.setBackground(null);
            received.setText(getResources().getString(R.string.received));
            sent.setBackgroundResource(R.mipmap.sent_tab_select);
            sent.setText("");
            receivedInviteWrapperArrayList.clear();
            sendInviteWrapperArrayList.clear();
            sendInvitesAdapter = new SendInvitesAdapter(getActivity(), sendInviteWrapperArrayList);
            swipyrefreshlayout.setOnRefreshListener(this);
            listView.setAdapter(sendInvitesAdapter);
            if (ConstantsUtils.cd.isConnectingToInternet()) {
                getSendInviteList(page);
            } else {
                MyApplication.showSnackbar(getActivity(), parentLayout, getResources().getString(R.string.no_internet_connection));
            }
        }
    }

    /**
     * Asks for confirmation before deleting the row at position in the active list. The position
     * is fixed when the dialog opens, but received_list is read only when Yes completes.
     */
    public void showDialog(final int position) {
        final Dialog dialog = new Dialog(getActivity(), R.style.startdialog1);
        dialog.setContentView(R.layout.close_layout);
        // Not cancelable, so the back key and outside taps leave it open; only the No or Yes
        // button closes it.
        dialog.setCancelable(false);
        RippleView noBtnRipple = (RippleView) dialog.findViewById(R.id.noBtnRipple);
        RippleView yesBtnRipple = (RippleView) dialog.findViewById(R.id.yesBtnRipple);

        TextView message = (TextView) dialog.findViewById(R.id.message);
        TextView title = (TextView) dialog.findViewById(R.id.title);
        title.setText(getActivity().getResources().getString(R.string.delete));
        message.setText(getActivity().getResources().getString(R.string.delete_message));

        // These listeners fire when the ripple animation finishes, not at the moment of the touch.
        noBtnRipple.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                dialog.dismiss();
            }
        });


        yesBtnRipple.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // The dialog is dismissed first. Connectivity is then checked again before the id
                // at position is read and the delete for the active tab starts.
                dialog.dismiss();
                if (received_list) {
                    if (ConstantsUtils.cd.isConnectingToInternet()) {
                        String invite_id = receivedInviteWrapperArrayList.get(position).getId();
                        deleteReceivedInvite(invite_id, position);
                    } else {
                        MyApplication.showSnackbar(getActivity(), parentLayout, getResources().getString(R.string.no_internet_connection));
                    }

                } else {
                    if (ConstantsUtils.cd.isConnectingToInternet()) {
                        String invite_id = sendInviteWrapperArrayList.get(position).getId();
                        deleteSendInvite(invite_id, position);
                    } else {
                        MyApplication.showSnackbar(getActivity(), parentLayout, getResources().getString(R.string.no_internet_connection));
                    }
                }


            }
        });

        dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Each tab tap saves its preference value, swaps the tab visuals, clears only that tab's list,
     * installs a fresh adapter on it and reloads from page 1.
     */
    @OnClick({R.id.received, R.id.sent})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.received:
                SharePref.savesharePrefStringValue("invite", "received");
                received.setBackgroundResource(R.mipmap.received_tab_select);
                received.setText("");
                sent.setBackground(null);
                sent.setText(getResources().getString(R.string.sent));
                receivedInviteWrapperArrayList.clear();
                receivedInviteAdapter = new ReceivedInviteAdapter(getActivity(), receivedInviteWrapperArrayList);
                listView.setAdapter(receivedInviteAdapter);
                page = 1;
                received_list = true;


                if (ConstantsUtils.cd.isConnectingToInternet()) {
                    // Both tabs stay disabled while the request runs, and each fetch callback
                    // re-enables them on response or failure. This prevents a second tab tap from
                    // starting a parallel load into the list.
                    received.setEnabled(false);
                    sent.setEnabled(false);
                    getReceivedInviteList(page);
                } else {
                    MyApplication.showSnackbar(getActivity(), parentLayout, getResources().getString(R.string.no_internet_connection));
                }

                break;

            case R.id.sent:
                SharePref.savesharePrefStringValue("invite", "send");
                sent.setBackgroundResource(R.mipmap.sent_tab_select);
                sent.setText("");
                received.setBackground(null);
                received.setText(getResources().getString(R.string.received));
                sendInviteWrapperArrayList.clear();
                sendInvitesAdapter = new SendInvitesAdapter(getActivity(), sendInviteWrapperArrayList);
                listView.setAdapter(sendInvitesAdapter);
                page = 1;
                received_list = false;

                if (ConstantsUtils.cd.isConnectingToInternet()) {
                    received.setEnabled(false);
                    sent.setEnabled(false);
                    getSendInviteList(page);
                } else {
                    MyApplication.showSnackbar(getActivity(), parentLayout, getResources().getString(R.string.no_internet_connection));
                }
                break;


        }

    }

    /**
     * Requests one page of sent invites for user_id, sending the page number as a string, and
     * appends the result to the sent backing list. The progress dialog starts here, and both
     * callback paths stop it.
     */
    public void getSendInviteList(final int page) {
        sendResponse.clear();
        MyApplication.DialogStart(getActivity());
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        Call<SendInviteWrapper> responseCallback = api.getSendInvites(user_id, page + "");
        responseCallback.enqueue(new Callback<SendInviteWrapper>() {
            @Override
            public void onResponse(Call<SendInviteWrapper> call, Response<SendInviteWrapper> response) {
                MyApplication.DialogStop();
                // The pull spinner is stopped only if one is showing; a load started by a tab tap
                // has none.
                if (swipyrefreshlayout.isRefreshing()) {
                    swipyrefreshlayout.setRefreshing(false);
                }
                received.setEnabled(true);
                sent.setEnabled(true);
                // An error status has no body: its reason phrase is shown.
                if (response.body() == null) {
                    MyApplication.showSnackbar(getActivity(), parentLayout, response.message());
                    return;
                }
                Log.d("response", response.body().getData() + "");
                // A false isStatus() means the server answered but reports a problem. Its message
                // is shown and the list is left unchanged.
                if (response.body().isStatus()) {
                    sendResponse.addAll(response.body().getData());
                    // Appending rather than replacing is what stacks pages. For example, page 1
                    // with 10 rows followed by a pull returning 5 rows from page 2 leaves 15 rows,
                    // with the new ones at the end.
                    sendInviteWrapperArrayList.addAll(sendResponse);
                    sendInvitesAdapter.notifyDataSetChanged();
                } else {
                    MyApplication.showSnackbar(getActivity(), parentLayout, response.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<SendInviteWrapper> call, Throwable t) {
                swipyrefreshlayout.setRefreshing(false);
                MyApplication.DialogStop();
                received.setEnabled(true);
                sent.setEnabled(true);
                Log.e("Error", t.toString());
            }
        });
    }

    /**
     * Follows the same flow as getSendInviteList for received invites. The difference is that it
     * hands the backing list to the adapter's notifyData instead of calling notifyDataSetChanged.
     */
    public void getReceivedInviteList(final int page) {
        receivedResponse.clear();
        MyApplication.DialogStart(getActivity());
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        Call<ReceivedInviteWrapper> responseCallback = api.getReceivedInvites(user_id, page + "");
        responseCallback.enqueue(new Callback<ReceivedInviteWrapper>() {
            @Override
            public void onResponse(Call<ReceivedInviteWrapper> call, Response<ReceivedInviteWrapper> response) {
                if (swipyrefreshlayout.isRefreshing()) {
                    swipyrefreshlayout.setRefreshing(false);
                }
                MyApplication.DialogStop();
                received.setEnabled(true);
                sent.setEnabled(true);
                // The body is logged before the null check, so an error response logs "null".
                Log.d("response", String.valueOf(response.body()));
                if (response.body() == null) {
                    MyApplication.showSnackbar(getActivity(), parentLayout, response.message());
                    return;
                }
                if (response.body().isStatus()) {
                    receivedResponse.addAll(response.body().getData());
                    receivedInviteWrapperArrayList.addAll(receivedResponse);
                    receivedInviteAdapter.notifyData(receivedInviteWrapperArrayList);
                } else {
                    MyApplication.showSnackbar(getActivity(), parentLayout, response.body().getMessage());
                }


            }

            // Transport or conversion errors are only logged, with no snackbar. The spinner,
            // dialog and tab enablement are still reset.
            @Override
            public void onFailure(Call<ReceivedInviteWrapper> call, Throwable t) {
                swipyrefreshlayout.setRefreshing(false);
                MyApplication.DialogStop();
                received.setEnabled(true);
                sent.setEnabled(true);
                Log.e("Error", t.toString());
            }
        });
    }

    /**
     * Builds one red Delete item per row. Its width and title size come from dimension resources,
     * which getDimension returns in pixels and the cast truncates to int.
     */
    SwipeMenuCreator creator = new SwipeMenuCreator() {

        @Override
        public void create(SwipeMenu menu) {
            // create "open" item
            SwipeMenuItem openItem = new SwipeMenuItem(
                    getActivity());
            // set item background
            openItem.setBackground(new ColorDrawable(Color.RED));
            // set item width
            openItem.setWidth((int) getActivity().getResources().getDimension(R.dimen.dim_90));
            // set item title
            openItem.setTitle("Delete");
            // set item title fontsize
            openItem.setTitleSize((int) getActivity().getResources().getDimension(R.dimen.dim_10));
            // set item title font color
            openItem.setTitleColor(Color.WHITE);
            // add to menu
            menu.addMenuItem(openItem);
        }
    };

    /**
     * The direction argument is ignored, so top and bottom pulls both load the next page. The page
     * counter is incremented even when offline: from 2, an offline pull leaves it at 3, and the
     * next online pull requests 4.
     */
    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        page = page + 1;
        if (received_list) {
            if (ConstantsUtils.cd.isConnectingToInternet()) {
                getReceivedInviteList(page);
            } else {
                MyApplication.showSnackbar(getActivity(), parentLayout, getResources().getString(R.string.no_internet_connection));
            }
        } else {
            if (ConstantsUtils.cd.isConnectingToInternet()) {
                getSendInviteList(page);
            } else {
                MyApplication.showSnackbar(getActivity(), parentLayout, getResources().getString(R.string.no_internet_connection));
            }
        }

    }

    /**
     * Deletes the invite with invite_id for user_id on the server. Only a true status removes the
     * row at position from the received list, so position must still index that row when the reply
     * arrives.
     */
    public void deleteReceivedInvite(final String invite_id, final int position) {
        MyApplication.DialogStart(getActivity());
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        Call<DeleteWrapper> responseCallback = api.deleteReceivedInvites(user_id, invite_id);
        responseCallback.enqueue(new Callback<DeleteWrapper>() {
            @Override
            public void onResponse(Call<DeleteWrapper> call, Response<DeleteWrapper> response) {
                MyApplication.DialogStop();
                swipyrefreshlayout.setRefreshing(false);
                if (response.body() == null) {
                    MyApplication.showSnackbar(getActivity(), parentLayout, response.message());
                    return;
                }
                if (response.body().isStatus()) {
                    receivedInviteWrapperArrayList.remove(position);
                    receivedInviteAdapter.notifyDataSetChanged();
                    // The server's message is shown whether or not the delete succeeded.
                    MyApplication.showSnackbar(getActivity(), parentLayout, response.body().getMessage());
                } else {
                    MyApplication.showSnackbar(getActivity(), parentLayout, response.body().getMessage());
                }

            }

            // A failed call leaves the row in place, and nothing beyond the log reports it.
            @Override
            public void onFailure(Call<DeleteWrapper> call, Throwable t) {
                swipyrefreshlayout.setRefreshing(false);
                MyApplication.DialogStop();
                Log.e("Error", t.toString());
            }
        });
    }


    /**
     * Follows the same flow as deleteReceivedInvite, against the sent endpoint and the sent list.
     */
    public void deleteSendInvite(final String invite_id, final int position) {
        MyApplication.DialogStart(getActivity());
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        Call<DeleteWrapper> responseCallback = api.deleteSendInvites(user_id, invite_id);
        responseCallback.enqueue(new Callback<DeleteWrapper>() {
            @Override
            public void onResponse(Call<DeleteWrapper> call, Response<DeleteWrapper> response) {
                MyApplication.DialogStop();
                swipyrefreshlayout.setRefreshing(false);
                if (response.body() == null) {
                    MyApplication.showSnackbar(getActivity(), parentLayout, response.message());
                    return;
                }
                if (response.body().isStatus()) {
                    sendInviteWrapperArrayList.remove(position);
                    sendInvitesAdapter.notifyDataSetChanged();
                    MyApplication.showSnackbar(getActivity(), parentLayout, response.body().getMessage());
                } else {
                    MyApplication.showSnackbar(getActivity(), parentLayout, response.body().getMessage());
                }

            }

            // A failed call leaves the row in place, and nothing beyond the log reports it.
            @Override
            public void onFailure(Call<DeleteWrapper> call, Throwable t) {
                swipyrefreshlayout.setRefreshing(false);
                MyApplication.DialogStop();
                Log.e("Error", t.toString());
            }
        });
    }

}

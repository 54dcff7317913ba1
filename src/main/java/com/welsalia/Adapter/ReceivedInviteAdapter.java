/*
 * ListView adapter that renders received invites, one item_user row per
 * ReceivedInviteWrapper.DataBean. getView reuses a row's ViewHolder through its tag, then fills in
 * the date, the user's name, the address, the status text and color, a formatted phone number, and
 * either the decoded message or a video icon, and it starts loading the profile image. notifyData
 * swaps in a new list and asks the list view to redraw. Binding a row also rewrites that item's
 * invite date in place with its reformatted value.
 */
package com.welsalia.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welsalia.R;
import com.welsalia.Utils.MyApplication;
import com.welsalia.Wrapper.ReceivedInviteWrapper;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

public class ReceivedInviteAdapter extends BaseAdapter {
    Context context;
    /**
     * Not copied; notifyData replaces it wholesale, and getView writes reformatted dates back into
     * its elements.
     */
    private List<ReceivedInviteWrapper.DataBean> receivedList;
    LayoutInflater inflater;

    public ReceivedInviteAdapter(Context context, List<ReceivedInviteWrapper.DataBean> receivedList) {
        this.context = context;
        this.receivedList = receivedList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return receivedList.size();
    }

    @Override
    public Object getItem(int position) {
        return receivedList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids equal positions, so an item's id changes when items before it are inserted or
        // removed.
        return position;
    }

    /**
     * Without notifyDataSetChanged the list view would keep showing old rows and the old count
     * after the swap.
     */
    public void notifyData(List<ReceivedInviteWrapper.DataBean> receivedList) {
        this.receivedList = receivedList;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no row is offered for reuse, so a fresh row is inflated and its
        // holder is stored as the tag. Recycled rows give their holder back through the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_user, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ReceivedInviteWrapper.DataBean receivedInvite = receivedList.get(position);

        // The reformatted string is stored back into the list element, and receivedInvite is that
        // same element, so the read below sees the new value.
        String date = MyApplication.parseDateToddMMyyyy(receivedInvite.getInvite_datetime());
        receivedList.get(position).setInvite_datetime(date);

        // Shows only the text before the first space, or the whole string when it has no space.
        holder.date.setText(receivedInvite.getInvite_datetime().split(" ")[0]);
        holder.name.setText(receivedInvite.getUserdata().getFirst_name() + " "
                + receivedInvite.getUserdata().getLast_name());
        holder.address.setText(receivedInvite.getAddress());
        // Statuses are matched case-insensitively against localized string resources. Pending and
        // accepted share one color, and completed and not completed share another. When no branch
        // matches, the color is left alone, so a recycled row keeps the color of the item it
        // showed before.
        if (receivedInvite.getStatus().equalsIgnoreCase(context.getResources().getString(R.string.pending))
                || receivedInvite.getStatus().equalsIgnoreCase(context.getResources()
                .getString(R.string.accepted))) {
            holder.status.setTextColor(context.getResources().getColor
                    (R.color.other_text_color));
        } else if (receivedInvite.getStatus().equalsIgnoreCase(context.getResources()
                .getString(R.string.rejected))) {
            holder.status.setTextColor(context.getResources().getColor(R.color.rejected_color));
        } else if (receivedInvite.getStatus().equalsIgnoreCase(context.getResources()
                .getString(R.string.expired))) {
            holder.status.setTextColor(context.getResources().getColor
                    (R.color.colorPrimary));
        } else if (receivedInvite.getStatus().equalsIgnoreCase(context.getResources()
                .getString(R.string.completed))) {
            holder.status.setTextColor(context.getResources().getColor
                    (R.color.timer_color));
        } else if (receivedInvite.getStatus().equalsIgnoreCase(context.getResources()
                .getString(R.string.not_completed))) {
            holder.status.setTextColor(context.getResources().getColor
                    (R.color.timer_color));
        }

        holder.status.setText(receivedInvite.getStatus());

        // For US, CA and IN the number is split 3-3-rest: country code 1 and number 5551234567
        // give "(1) 555-123-4567". The number needs at least six characters here, or substring
        // throws StringIndexOutOfBoundsException.
        if(receivedInvite.getUserdata().getCountry().equalsIgnoreCase("US") || receivedInvite.getUserdata().getCountry()
                .equalsIgnoreCase("CA")|| receivedInvite.getUserdata().getCountry().equalsIgnoreCase("IN")){
            holder.phone.setText("(" + receivedInvite.getUserdata().getCountry_code() + ") " +
                    receivedInvite.getUserdata().getPhone_number().substring(0, 3)
                    + "-" + receivedInvite.getUserdata().getPhone_number().substring(3, 6)
                    + "-"+ receivedInvite.getUserdata().getPhone_number().substring(6));

        } else {
            // Other countries show the number unchanged after the bracketed country code.
            holder.phone.setText("(" + receivedInvite.getUserdata().getCountry_code() + ") "
                    + receivedInvite.getUserdata().getPhone_number());
        }

        // An empty message shows the video icon instead of text. Both views are set on every bind
        // because rows are reused.
        if (receivedInvite.getMessage().equalsIgnoreCase("")) {
            holder.shortText.setVisibility(View.GONE);
            holder.videoImage.setVisibility(View.VISIBLE);
        } else {
            holder.shortText.setVisibility(View.VISIBLE);
            holder.videoImage.setVisibility(View.GONE);
            String decoded_msg = "";
            try {
                // The message is URL-encoded: "+" becomes a space and %XX sequences are decoded as
                // UTF-8 bytes, so "Hi+there%21" gives "Hi there!". Every Java platform must
                // support UTF-8, so the catch branch is not reached in practice.
                decoded_msg = URLDecoder.decode(receivedInvite.getMessage(), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            holder.shortText.setText(decoded_msg);
        }

        // Loads the profile image through the shared ImageLoader with the application's common
        // display options.
        ImageLoader.getInstance().displayImage(receivedInvite.getUserdata().getProfile_img(), holder.userImage,
                MyApplication.getInstance().getLoaderOption());
        return convertView;
    }

    /**
     * ButterKnife.bind fills these fields through the generated
     * ReceivedInviteAdapter$ViewHolder_ViewBinding, so item_user must contain every id listed
     * here.
     */
    static class ViewHolder {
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
        @BindView(R.id.status)
        TextView status;
        @BindView(R.id.detailLayout)
        RelativeLayout detailLayout;
        @BindView(R.id.userInfo)
        RelativeLayout userInfo;
        @BindView(R.id.shortText)
        EmojiconTextView shortText;
        @BindView(R.id.videoImage)
        ImageView videoImage;
        @BindView(R.id.itemLayout)
        RelativeLayout itemLayout;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
            // Setting the tag here as well as in getView makes the holder reachable from any row
            // it was built for.
            view.setTag(this);
        }
    }
}

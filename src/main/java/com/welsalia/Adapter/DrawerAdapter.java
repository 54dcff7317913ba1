/*
 * Feeds a RecyclerView from a list of DrawerItem objects, one drawer_item row per entry showing
 * its name and icon. onCreateViewHolder inflates a row and caches its two child views in a
 * MyViewHolder. onBindViewHolder later fills that holder from the entry at the given position.
 */
package com.welsalia.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welsalia.R;
import com.welsalia.Wrapper.DrawerItem;

import java.util.ArrayList;

public class DrawerAdapter extends RecyclerView.Adapter<DrawerAdapter.MyViewHolder> {

    /**
     * Held by reference, not copied, so the count and each bind read the list's current contents.
     */
    private ArrayList<DrawerItem> drawer_item_list;

    public DrawerAdapter(ArrayList<DrawerItem> drawer_item_list) {
        this.drawer_item_list = drawer_item_list;
    }

    /**
     * attachToRoot is false because RecyclerView attaches rows itself; parent is still passed so
     * the row's layout parameters resolve against it.
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // inflating recycler drawer item views
        View item_view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.drawer_item, parent, false);

        return new MyViewHolder(item_view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // binding the item's name and icon to the views
        DrawerItem item = drawer_item_list.get(position);

        holder.name.setText(item.getName());
        // getImage must yield a drawable resource id, since that is what setImageResource takes.
        holder.icon.setImageResource(item.getImage());
    }

    @Override
    public int getItemCount() {
        return drawer_item_list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;

        public MyViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            name = (TextView) itemView.findViewById(R.id.name);
        }
    }
}

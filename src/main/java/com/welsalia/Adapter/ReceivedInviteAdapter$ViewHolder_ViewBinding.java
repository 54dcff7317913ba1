/*
 * Looks up each of the eleven views the ViewHolder declares and stores them in its fields at
 * construction, then nulls them again in unbind. The source is whatever root the Finder searches,
 * and it must contain every listed id with a view of the matching class.
 */
package com.welsalia.Adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welsalia.R;

import de.hdodenhof.circleimageview.CircleImageView;

import io.github.rockerhieu.emojicon.EmojiconTextView;

/**
 * Simple ViewBinding for com.welsalia.Adapter.ReceivedInviteAdapter.ViewHolder
 */
public class ReceivedInviteAdapter$ViewHolder_ViewBinding<T extends ReceivedInviteAdapter.ViewHolder> implements Unbinder {
  /**
   * Holder being bound; unbind sets this to null, which marks the binding as spent.
   */
  protected T target;

  public ReceivedInviteAdapter$ViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class, and
    // the quoted description names the field in that error.
    target.date = finder.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.userImage = finder.findRequiredViewAsType(source, R.id.userImage, "field 'userImage'", CircleImageView.class);
    target.name = finder.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.address = finder.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    target.phone = finder.findRequiredViewAsType(source, R.id.phone, "field 'phone'", TextView.class);
    target.status = finder.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
    target.detailLayout = finder.findRequiredViewAsType(source, R.id.detailLayout, "field 'detailLayout'", RelativeLayout.class);
    target.userInfo = finder.findRequiredViewAsType(source, R.id.userInfo, "field 'userInfo'", RelativeLayout.class);
    target.shortText = finder.findRequiredViewAsType(source, R.id.shortText, "field 'shortText'", EmojiconTextView.class);
    target.videoImage = finder.findRequiredViewAsType(source, R.id.videoImage, "field 'videoImage'", ImageView.class);
    target.itemLayout = finder.findRequiredViewAsType(source, R.id.itemLayout, "field 'itemLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.date = null;
    target.userImage = null;
    target.name = null;
    target.address = null;
    target.phone = null;
    target.status = null;
    target.detailLayout = null;
    target.userInfo = null;
    target.shortText = null;
    target.videoImage = null;
    target.itemLayout = null;

    // Dropping the reference releases the holder from this binding as well as from its views.
    this.target = null;
  }
}

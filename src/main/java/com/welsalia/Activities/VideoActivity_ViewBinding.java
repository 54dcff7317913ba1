/*
 * Assigns VideoActivity's myVideo and parentLayout from source on construction and nulls both in
 * unbind; a second unbind throws because target is already null.
 */
package com.welsalia.Activities;

import android.widget.RelativeLayout;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welsalia.R;

public class VideoActivity_ViewBinding<T extends VideoActivity> implements Unbinder {
  protected T target;

  public VideoActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // A missing or mistyped view raises an error naming the quoted field.
    target.myVideo = finder.findRequiredViewAsType(source, R.id.myVideo, "field 'myVideo'", VideoView.class);
    target.parentLayout = finder.findRequiredViewAsType(source, R.id.parentLayout, "field 'parentLayout'", RelativeLayout.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.myVideo = null;
    target.parentLayout = null;

    this.target = null;
  }
}

/*
 * Butter Knife view binding for UserDetailFragment: the constructor resolves the fragment's views
 * from the source through the Finder and assigns them to its fields. It also attaches a debounced
 * click listener to the view_video view that calls the fragment's onClick(). unbind() reverses all
 * of this: it nulls each bound field, removes that listener and clears the target. Construction
 * must come first, and unbind() may run only once.
 */
package com.welsalia.Fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.andexert.library.RippleView;
import com.welsalia.R;

import de.hdodenhof.circleimageview.CircleImageView;

import io.github.rockerhieu.emojicon.EmojiconTextView;

public class UserDetailFragment_ViewBinding<T extends UserDetailFragment> implements Unbinder {
  /**
   * Fragment whose fields are filled; null after unbind(), which is how a second unbind() is
   * detected.
   */
  protected T target;

  /**
   * Kept apart from target.viewVideo because unbind() nulls that field before it detaches the
   * click listener.
   */
  private View viewVideoView;

  public UserDetailFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view is not of the requested
    // class; the quoted text names the field in the error, so a layout mismatch shows up as soon
    // as the binding is built.
    target.date = finder.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.userImage = finder.findRequiredViewAsType(source, R.id.userImage, "field 'userImage'", CircleImageView.class);
    target.name = finder.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.address = finder.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    target.phone = finder.findRequiredViewAsType(source, R.id.phone, "field 'phone'", TextView.class);
    target.statusTxt = finder.findRequiredViewAsType(source, R.id.statusTxt, "field 'statusTxt'", TextView.class);
    target.userDetails = finder.findRequiredViewAsType(source, R.id.userDetails, "field 'userDetails'", LinearLayout.class);
    // The field is typed as a plain View, so the untyped lookup is used and no cast is needed.
    target.view = finder.findRequiredView(source, R.id.view, "field 'view'");
    target.messageTxt = finder.findRequiredViewAsType(source, R.id.messageTxt, "field 'messageTxt'", EmojiconTextView.class);
    target.cancelRequestBtn = finder.findRequiredViewAsType(source, R.id.cancelRequestBtn, "field 'cancelRequestBtn'", Button.class);
    target.cancelRequestBtnRipple = finder.findRequiredViewAsType(source, R.id.cancelRequestBtnRipple, "field 'cancelRequestBtnRipple'", RippleView.class);
    target.goToLocationBtn = finder.findRequiredViewAsType(source, R.id.goToLocationBtn, "field 'goToLocationBtn'", Button.class);
    target.goToLocationBtnRipple = finder.findRequiredViewAsType(source, R.id.goToLocationBtnRipple, "field 'goToLocationBtnRipple'", RippleView.class);
    target.parentLayout = finder.findRequiredViewAsType(source, R.id.parentLayout, "field 'parentLayout'", ScrollView.class);
    target.acceptRequestBtn = finder.findRequiredViewAsType(source, R.id.acceptRequestBtn, "field 'acceptRequestBtn'", Button.class);
    target.acceptBtnRipple = finder.findRequiredViewAsType(source, R.id.acceptBtnRipple, "field 'acceptBtnRipple'", RippleView.class);
    target.rejectBtn = finder.findRequiredViewAsType(source, R.id.rejectBtn, "field 'rejectBtn'", Button.class);
    target.rejectBtnRipple = finder.findRequiredViewAsType(source, R.id.rejectBtnRipple, "field 'rejectBtnRipple'", RippleView.class);
    target.acceptRejectLayout = finder.findRequiredViewAsType(source, R.id.accept_reject_layout, "field 'acceptRejectLayout'", LinearLayout.class);
    target.locationCancelLayout = finder.findRequiredViewAsType(source, R.id.location_cancel_layout, "field 'locationCancelLayout'", LinearLayout.class);
    target.notificationTxt = finder.findRequiredViewAsType(source, R.id.notificationTxt, "field 'notificationTxt'", TextView.class);
    target.videoImage = finder.findRequiredViewAsType(source, R.id.videoImage, "field 'videoImage'", ImageView.class);
    // view_video is both a field and a click target, so it is found once as a View; the same
    // object is then cast for the field and given the listener.
    View view = finder.findRequiredView(source, R.id.view_video, "field 'viewVideo' and method 'onClick'");
    target.viewVideo = finder.castView(view, R.id.view_video, "field 'viewVideo'", ImageView.class);
    viewVideoView = view;
    // The debouncing listener ignores further clicks until a reset it posts to the main thread has
    // run, so a burst of taps in one frame calls onClick() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target is declared final in the constructor so this anonymous class can capture it;
        // which view was clicked is not passed on.
        target.onClick();
      }
    });
    target.viewVideoLayout = finder.findRequiredViewAsType(source, R.id.viewVideoLayout, "field 'viewVideoLayout'", RelativeLayout.class);
    target.videoImageLayout = finder.findRequiredViewAsType(source, R.id.videoImageLayout, "field 'videoImageLayout'", RelativeLayout.class);
    target.textImageLayout = finder.findRequiredViewAsType(source, R.id.textImageLayout, "field 'textImageLayout'", RelativeLayout.class);
    target.reason = finder.findRequiredViewAsType(source, R.id.reason, "field 'reason'", TextView.class);
    target.reasonTxt = finder.findRequiredViewAsType(source, R.id.reasonTxt, "field 'reasonTxt'", TextView.class);
    target.reasonLayout = finder.findRequiredViewAsType(source, R.id.reasonLayout, "field 'reasonLayout'", LinearLayout.class);
    target.trackUserText = finder.findRequiredViewAsType(source, R.id.track_user_text, "field 'trackUserText'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind() fails here with a clear message rather than a NullPointerException on the
    // field writes below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.date = null;
    target.userImage = null;
    target.name = null;
    target.address = null;
    target.phone = null;
    target.statusTxt = null;
    target.userDetails = null;
    target.view = null;
    target.messageTxt = null;
    target.cancelRequestBtn = null;
    target.cancelRequestBtnRipple = null;
    target.goToLocationBtn = null;
    target.goToLocationBtnRipple = null;
    target.parentLayout = null;
    target.acceptRequestBtn = null;
    target.acceptBtnRipple = null;
    target.rejectBtn = null;
    target.rejectBtnRipple = null;
    target.acceptRejectLayout = null;
    target.locationCancelLayout = null;
    target.notificationTxt = null;
    target.videoImage = null;
    target.viewVideo = null;
    target.viewVideoLayout = null;
    target.videoImageLayout = null;
    target.textImageLayout = null;
    target.reason = null;
    target.reasonTxt = null;
    target.reasonLayout = null;
    target.trackUserText = null;

    // Removing the listener stops the view from calling back into a fragment whose bindings are
    // gone.
    viewVideoView.setOnClickListener(null);
    viewVideoView = null;

    // Cleared last, so the guard above catches any repeated call.
    this.target = null;
  }
}

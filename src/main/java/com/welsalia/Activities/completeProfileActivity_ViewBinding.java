/*
 * Looks up completeProfileActivity's annotated views in source, assigns them to its fields, and
 * routes clicks on userImage to target.onClick. unbind nulls every field, detaches the click
 * listener through the kept userImageView, and throws if called again.
 */
package com.welsalia.Activities;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.welsalia.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class completeProfileActivity_ViewBinding<T extends completeProfileActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can still remove the click listener after target.userImage is nulled.
   */
  private View userImageView;

  public completeProfileActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appbarlayout = finder.findRequiredViewAsType(source, R.id.appbarlayout, "field 'appbarlayout'", AppBarLayout.class);
    View view;
    // userImage is found first as a plain View, so the same view gets both the field cast and the
    // listener; the description names both for error reporting.
    view = finder.findRequiredView(source, R.id.userImage, "field 'userImage' and method 'onClick'");
    target.userImage = finder.castView(view, R.id.userImage, "field 'userImage'", CircleImageView.class);
    userImageView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling doClick, which forwards
    // to target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
    target.userImageLayout = finder.findRequiredViewAsType(source, R.id.userImageLayout, "field 'userImageLayout'", RelativeLayout.class);
    target.firstName = finder.findRequiredViewAsType(source, R.id.firstName, "field 'firstName'", EditText.class);
    target.lastname = finder.findRequiredViewAsType(source, R.id.lastname, "field 'lastname'", EditText.class);
    target.submitBtn = finder.findRequiredViewAsType(source, R.id.submitBtn, "field 'submitBtn'", Button.class);
    target.parentLayout = finder.findRequiredViewAsType(source, R.id.parentLayout, "field 'parentLayout'", RelativeLayout.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.appbarlayout = null;
    target.userImage = null;
    target.userImageLayout = null;
    target.firstName = null;
    target.lastname = null;
    target.submitBtn = null;
    target.parentLayout = null;

    // Removing the listener drops the view's reference to the captured target.
    userImageView.setOnClickListener(null);
    userImageView = null;

    this.target = null;
  }
}

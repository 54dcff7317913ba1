/*
 * Wires OTPActivity's five @BindView fields to views found in the given source at construction.
 * unbind nulls them again, so the activity no longer holds those view references.
 */
package com.welsalia.Activities;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welsalia.R;

public class OTPActivity_ViewBinding<T extends OTPActivity> implements Unbinder {
  protected T target;

  /**
   * Every lookup is required: a missing id or a view of the wrong type fails here. This happens
   * during ButterKnife.bind in onCreate, before any listener is attached.
   */
  public OTPActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.logo = finder.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
    target.otpNumber = finder.findRequiredViewAsType(source, R.id.otpNumber, "field 'otpNumber'", EditText.class);
    target.nextBtn = finder.findRequiredViewAsType(source, R.id.nextBtn, "field 'nextBtn'", Button.class);
    target.parentLayout = finder.findRequiredViewAsType(source, R.id.parentLayout, "field 'parentLayout'", RelativeLayout.class);
    target.resendOTP = finder.findRequiredViewAsType(source, R.id.resendOTP, "field 'resendOTP'", Button.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // target is cleared at the end, so a second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.logo = null;
    target.otpNumber = null;
    target.nextBtn = null;
    target.parentLayout = null;
    target.resendOTP = null;

    this.target = null;
  }
}

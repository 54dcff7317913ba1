/*
 * Assigns PhoneNumberActivity's four annotated view fields from source when constructed, and nulls
 * them in unbind, which may run only once.
 */
package com.welsalia.Activities;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welsalia.R;

public class PhoneNumberActivity_ViewBinding<T extends PhoneNumberActivity> implements Unbinder {
  protected T target;

  public PhoneNumberActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup fails if the id is missing or the view has another type; the quoted text names
    // the field in that error.
    target.logo = finder.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
    target.enterPhoneNumber = finder.findRequiredViewAsType(source, R.id.enterPhoneNumber, "field 'enterPhoneNumber'", EditText.class);
    target.nextBtn = finder.findRequiredViewAsType(source, R.id.nextBtn, "field 'nextBtn'", Button.class);
    target.parentLayout = finder.findRequiredViewAsType(source, R.id.parentLayout, "field 'parentLayout'", RelativeLayout.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.logo = null;
    target.enterPhoneNumber = null;
    target.nextBtn = null;
    target.parentLayout = null;

    this.target = null;
  }
}

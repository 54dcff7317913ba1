/*
 * ButterKnife binder for OTPActivity. bind hands the target, finder and source to a new
 * OTPActivity_ViewBinding and returns it as the Unbinder.
 */
package com.welsalia.Activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OTPActivity_ViewBinder
    implements ViewBinder<OTPActivity> {
  @Override
  public Unbinder bind(Finder finder, OTPActivity target, Object source) {
    return new OTPActivity_ViewBinding<>(target, finder, source);
  }
}

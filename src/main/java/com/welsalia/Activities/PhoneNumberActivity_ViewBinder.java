/*
 * Binds PhoneNumberActivity by returning a PhoneNumberActivity_ViewBinding, whose constructor does
 * the lookups and whose unbind clears them.
 */
package com.welsalia.Activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PhoneNumberActivity_ViewBinder implements ViewBinder<PhoneNumberActivity> {
  @Override public Unbinder bind(Finder finder, PhoneNumberActivity target, Object source) {
    return new PhoneNumberActivity_ViewBinding<>(target, finder, source);
  }
}

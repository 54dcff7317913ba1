/*
 * Binds completeProfileActivity by returning a completeProfileActivity_ViewBinding, which looks up
 * its views and wires the userImage click.
 */
package com.welsalia.Activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class completeProfileActivity_ViewBinder implements ViewBinder<completeProfileActivity> {
  @Override public Unbinder bind(Finder finder, completeProfileActivity target, Object source) {
    return new completeProfileActivity_ViewBinding<>(target, finder, source);
  }
}

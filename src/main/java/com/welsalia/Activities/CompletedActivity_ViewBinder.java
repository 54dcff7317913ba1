/*
 * ButterKnife binder for CompletedActivity. bind hands the target, finder and source to a new
 * CompletedActivity_ViewBinding and returns it as the Unbinder.
 */
package com.welsalia.Activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CompletedActivity_ViewBinder
    implements ViewBinder<CompletedActivity> {
  @Override
  public Unbinder bind(Finder finder, CompletedActivity target, Object source) {
    return new CompletedActivity_ViewBinding<>(target, finder, source);
  }
}

/*
 * Butter Knife binder for UserDetailFragment: bind() only creates the binding object, whose
 * constructor does every lookup, and returns it as the Unbinder.
 */
package com.welsalia.Fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class UserDetailFragment_ViewBinder implements ViewBinder<UserDetailFragment> {
  @Override public Unbinder bind(Finder finder, UserDetailFragment target, Object source) {
    return new UserDetailFragment_ViewBinding<>(target, finder, source);
  }
}

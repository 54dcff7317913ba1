/*
 * Links EditProfile to its view binding class, returning a binding built from the target, the
 * finder and the source to bind from.
 */
package com.welsalia.Fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EditProfile_ViewBinder implements ViewBinder<EditProfile> {
  @Override
  public Unbinder bind(Finder finder, EditProfile target, Object source) {
    return new EditProfile_ViewBinding<>(target, finder, source);
  }
}

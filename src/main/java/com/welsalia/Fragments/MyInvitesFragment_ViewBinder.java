/*
 * Connects MyInvitesFragment to its view binding: bind() creates a MyInvitesFragment_ViewBinding
 * from the target, finder and source, and returns it as the Unbinder.
 */
package com.welsalia.Fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyInvitesFragment_ViewBinder implements ViewBinder<MyInvitesFragment> {
  @Override public Unbinder bind(Finder finder, MyInvitesFragment target, Object source) {
    return new MyInvitesFragment_ViewBinding<>(target, finder, source);
  }
}

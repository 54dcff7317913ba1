/*
 * Butter Knife entry point for InviteFragment: bind builds an InviteFragment_ViewBinding over the
 * given source and returns it as the Unbinder for that binding.
 */
package com.welsalia.Fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class InviteFragment_ViewBinder implements ViewBinder<InviteFragment> {
  @Override
  public Unbinder bind(Finder finder, InviteFragment target, Object source) {
    return new InviteFragment_ViewBinding<>(target, finder, source);
  }
}

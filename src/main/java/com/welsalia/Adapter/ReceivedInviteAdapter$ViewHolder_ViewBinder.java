/*
 * Butter Knife entry point for ReceivedInviteAdapter.ViewHolder: bind builds a ViewBinding that
 * fills the holder's view fields from source, and returns it as the Unbinder that later clears
 * them.
 */
package com.welsalia.Adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ReceivedInviteAdapter$ViewHolder_ViewBinder
    implements ViewBinder<ReceivedInviteAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, ReceivedInviteAdapter.ViewHolder target, Object source) {
    return new ReceivedInviteAdapter$ViewHolder_ViewBinding<>(target, finder, source);
  }
}

/*
 * Butter Knife entry point for SendInvitesAdapter.ViewHolder: it creates the ViewBinding that
 * fills the holder's views and returns it as the Unbinder that clears them.
 */
package com.welsalia.Adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SendInvitesAdapter$ViewHolder_ViewBinder
    implements ViewBinder<SendInvitesAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, SendInvitesAdapter.ViewHolder target, Object source) {
    return new SendInvitesAdapter$ViewHolder_ViewBinding<>(target, finder, source);
  }
}

/*
 * Binds HomeFragment's two buttons and its parent layout, and undoes that on unbind. Each button
 * is found untyped, cast into the target's field, kept here and given a debounced listener that
 * passes the tapped view to target.onClick. Unbind clears the target's fields, detaches those
 * listeners and then marks the binding spent, so it can run only once.
 */
package com.welsalia.Fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.welsalia.R;

/**
 * Binds HomeFragment's views and routes taps on its two buttons to target.onClick(View).
 */
public class HomeFragment_ViewBinding<T extends HomeFragment> implements Unbinder {
  protected T target;

  private View sendInvitesView;

  private View myInvitesView;

  public HomeFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // A lookup fails at once when the layout lacks the id; the quoted text names the field in that
    // error.
    view = finder.findRequiredView(source, R.id.sendInvites, "field 'sendInvites' and method 'onClick'");
    target.sendInvites = finder.castView(view, R.id.sendInvites, "field 'sendInvites'", ImageView.class);
    sendInvitesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.myInvites, "field 'myInvites' and method 'onClick'");
    target.myInvites = finder.castView(view, R.id.myInvites, "field 'myInvites'", ImageView.class);
    myInvitesView = view;
    // Both buttons share onClick, which receives the tapped view to tell them apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.parentLayout = finder.findRequiredViewAsType(source, R.id.parentLayout, "field 'parentLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.sendInvites = null;
    target.myInvites = null;
    target.parentLayout = null;

    sendInvitesView.setOnClickListener(null);
    sendInvitesView = null;
    myInvitesView.setOnClickListener(null);
    myInvitesView = null;

    this.target = null;
  }
}

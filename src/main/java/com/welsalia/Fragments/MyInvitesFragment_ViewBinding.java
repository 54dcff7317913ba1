/*
 * Finds the fragment's views in the inflated source, assigns them to its fields, and routes taps
 * on both tab views to the fragment's onClick through debouncing listeners. unbind() reverses this
 * by nulling the fields, detaching the two click listeners and clearing target, and a second call
 * throws. The fragment's bound fields are usable only between construction and unbind.
 */
package com.welsalia.Fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.welsalia.R;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

public class MyInvitesFragment_ViewBinding<T extends MyInvitesFragment> implements Unbinder {
  protected T target;

  /**
   * The two tab views are kept here so unbind() can detach their listeners after the fragment's
   * own fields are nulled.
   */
  private View receivedView;

  private View sentView;

  public MyInvitesFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from the source. The description string names
    // the field and method for that error.
    view = finder.findRequiredView(source, R.id.received, "field 'received' and method 'onClick'");
    target.received = finder.castView(view, R.id.received, "field 'received'", TextView.class);
    receivedView = view;
    // The debouncing listener ignores a repeat click that arrives before the previous one has been
    // handled, so rapid taps on a tab reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sent, "field 'sent' and method 'onClick'");
    target.sent = finder.castView(view, R.id.sent, "field 'sent'", TextView.class);
    sentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.sendReceivedLayout = finder.findRequiredViewAsType(source, R.id.sendReceivedLayout, "field 'sendReceivedLayout'", LinearLayout.class);
    target.parentLayout = finder.findRequiredViewAsType(source, R.id.parentLayout, "field 'parentLayout'", RelativeLayout.class);
    target.swipyrefreshlayout = finder.findRequiredViewAsType(source, R.id.swipyrefreshlayout, "field 'swipyrefreshlayout'", SwipyRefreshLayout.class);
    target.listView = finder.findRequiredViewAsType(source, R.id.listView, "field 'listView'", SwipeMenuListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Because target is nulled at the end of unbind, calling it a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.received = null;
    target.sent = null;
    target.sendReceivedLayout = null;
    target.parentLayout = null;
    target.swipyrefreshlayout = null;
    target.listView = null;

    receivedView.setOnClickListener(null);
    receivedView = null;
    sentView.setOnClickListener(null);
    sentView = null;

    this.target = null;
  }
}

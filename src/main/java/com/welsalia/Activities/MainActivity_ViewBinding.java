/*
 * Binds MainActivity's views when constructed and undoes that binding on unbind. The constructor
 * looks up each required view in source and writes it into the target's field. It gives edit and
 * delete a debounced listener that passes the tapped view to target.onClick. Those two views are
 * also kept here, so unbind can detach their listeners after clearing the target's fields.
 * Construct once and unbind once.
 */
package com.welsalia.Activities;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.welsalia.R;

/**
 * Binds MainActivity's views and routes taps on edit and delete to target.onClick(View).
 */
public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  private View editView;

  private View deleteView;

  public MainActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Each lookup fails at once if the layout lacks the id; the quoted text names the field in
    // that error.
    target.drawer = finder.findRequiredViewAsType(source, R.id.drawer, "field 'drawer'", RelativeLayout.class);
    target.logo = finder.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
    target.bottomBar = finder.findRequiredViewAsType(source, R.id.bottom_bar, "field 'bottomBar'", ImageView.class);
    // Found untyped first, so the same view serves both the typed field and the click listener.
    view = finder.findRequiredView(source, R.id.edit, "field 'edit' and method 'onClick'");
    target.edit = finder.castView(view, R.id.edit, "field 'edit'", ImageView.class);
    editView = view;
    // Edit and delete both call the same onClick with the tapped view, so the target has to tell
    // them apart by that view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.delete, "field 'delete' and method 'onClick'");
    target.delete = finder.castView(view, R.id.delete, "field 'delete'", ImageView.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.title = finder.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.toolBar = finder.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", Toolbar.class);
    target.recyclerView = finder.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.appVersion = finder.findRequiredViewAsType(source, R.id.appVersion, "field 'appVersion'", TextView.class);
    target.containerView = finder.findRequiredViewAsType(source, R.id.containerView, "field 'containerView'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is copied to a local before the field is nulled at the end, so a second call finds
    // null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.drawer = null;
    target.logo = null;
    target.bottomBar = null;
    target.edit = null;
    target.delete = null;
    target.title = null;
    target.toolBar = null;
    target.recyclerView = null;
    target.appVersion = null;
    target.containerView = null;

    // Dropping the listeners ends the views' hold on the target through the anonymous listener
    // classes.
    editView.setOnClickListener(null);
    editView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;

    this.target = null;
  }
}

/*
 * Fills CompletedActivity's video field with the R.id.video VideoView when constructed, and clears
 * it again on unbind.
 */
package com.welsalia.Activities;

import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welsalia.R;

public class CompletedActivity_ViewBinding<T extends CompletedActivity> implements Unbinder {
  protected T target;

  public CompletedActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // A required lookup: a missing view or one of another type fails here, while onCreate is
    // binding.
    target.video = finder.findRequiredViewAsType(source, R.id.video, "field 'video'", VideoView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.video = null;

    this.target = null;
  }
}

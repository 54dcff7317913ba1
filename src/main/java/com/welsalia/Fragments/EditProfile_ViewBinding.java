/*
 * Wires the views of an EditProfile layout into its target's fields and later detaches them. The
 * constructor looks up each required id in source through the Finder and stores the view in the
 * matching field. It also hooks the user image to the target's no-argument onClick. unbind undoes
 * all of this once: it nulls the fields, removes that one listener and drops the target.
 */
package com.welsalia.Fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.welsalia.R;
import com.nightonke.boommenu.BoomMenuButton;

import de.hdodenhof.circleimageview.CircleImageView;

public class EditProfile_ViewBinding<T extends EditProfile> implements Unbinder {
  protected T target;

  private View userImageView;

  public EditProfile_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description when the id is absent from source. The
    // uncast view is kept because both the listener and userImageView need it.
    view = finder.findRequiredView(source, R.id.userImage, "field 'userImage' and method 'onClick'");
    target.userImage = finder.castView(view, R.id.userImage, "field 'userImage'", CircleImageView.class);
    userImageView = view;
    // The debouncing listener ignores further clicks until the current one is handled, so a fast
    // double tap reaches target.onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.selectPic = finder.findRequiredViewAsType(source, R.id.select_pic, "field 'selectPic'", BoomMenuButton.class);
    target.userImageLayout = finder.findRequiredViewAsType(source, R.id.userImageLayout, "field 'userImageLayout'", RelativeLayout.class);
    target.firstName = finder.findRequiredViewAsType(source, R.id.firstName, "field 'firstName'", EditText.class);
    target.lastname = finder.findRequiredViewAsType(source, R.id.lastname, "field 'lastname'", EditText.class);
    target.submitBtn = finder.findRequiredViewAsType(source, R.id.submitBtn, "field 'submitBtn'", Button.class);
    target.parentLayout = finder.findRequiredViewAsType(source, R.id.parentLayout, "field 'parentLayout'", RelativeLayout.class);
    target.number = finder.findRequiredViewAsType(source, R.id.number, "field 'number'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target marks a finished unbind, so a second call throws instead of touching stale
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.userImage = null;
    target.selectPic = null;
    target.userImageLayout = null;
    target.firstName = null;
    target.lastname = null;
    target.submitBtn = null;
    target.parentLayout = null;
    target.number = null;

    // The anonymous listener captured target, so removing it cuts the link from the view back to
    // the target.
    userImageView.setOnClickListener(null);
    userImageView = null;

    this.target = null;
  }
}

/*
 * Connects the invite form's views to the fields of an InviteFragment and later disconnects them.
 * The constructor resolves each required id in source through the Finder, casts the view to its
 * field's widget type and stores it in target. Five of those views also get a debounced listener
 * that passes the clicked view to the target's single onClick(View). These five are kept in
 * private fields here because unbind must detach their listeners after nulling the target fields
 * and before dropping the target.
 */
package com.welsalia.Fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.andexert.library.RippleView;
import com.welsalia.R;

import fr.ganfra.materialspinner.MaterialSpinner;

import io.github.rockerhieu.emojicon.EmojiconEditText;

public class InviteFragment_ViewBinding<T extends InviteFragment> implements Unbinder {
  protected T target;

  /**
   * Only views that got a listener are remembered here; the other bound views need nothing more
   * than being set to null on the target.
   */
  private View dateTimeTxtView;

  private View locationTxtView;

  private View textImageView;

  private View videoImageView;

  private View addVideoView;

  /**
   * A missing id or a view of the wrong type makes the Finder fail with the quoted description, so
   * the layout must contain all of these ids before binding.
   */
  public InviteFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // The one local view is reused for every clickable lookup, so each cast, save and listener
    // must finish before the next findRequiredView overwrites it.
    View view;
    target.mobileTxt = finder.findRequiredViewAsType(source, R.id.mobileTxt, "field 'mobileTxt'", EditText.class);
    view = finder.findRequiredView(source, R.id.dateTimeTxt, "field 'dateTimeTxt' and method 'onClick'");
    target.dateTimeTxt = finder.castView(view, R.id.dateTimeTxt, "field 'dateTimeTxt'", TextView.class);
    dateTimeTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is forwarded, so a single handler serves all five sources and receives
        // the view that fired.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.locationTxt, "field 'locationTxt' and method 'onClick'");
    target.locationTxt = finder.castView(view, R.id.locationTxt, "field 'locationTxt'", TextView.class);
    locationTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.videoBox = finder.findRequiredViewAsType(source, R.id.videoBox, "field 'videoBox'", ImageView.class);
    target.textSelectedLayout = finder.findRequiredViewAsType(source, R.id.textSelectedLayout, "field 'textSelectedLayout'", RelativeLayout.class);
    target.videoCenterImage = finder.findRequiredViewAsType(source, R.id.videoCenterImage, "field 'videoCenterImage'", ImageView.class);
    target.videoSelectedLayout = finder.findRequiredViewAsType(source, R.id.videoSelectedLayout, "field 'videoSelectedLayout'", RelativeLayout.class);
    view = finder.findRequiredView(source, R.id.textImage, "field 'textImage' and method 'onClick'");
    target.textImage = finder.castView(view, R.id.textImage, "field 'textImage'", ImageView.class);
    textImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.text = finder.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    target.textLayout = finder.findRequiredViewAsType(source, R.id.textLayout, "field 'textLayout'", LinearLayout.class);
    view = finder.findRequiredView(source, R.id.videoImage, "field 'videoImage' and method 'onClick'");
    target.videoImage = finder.castView(view, R.id.videoImage, "field 'videoImage'", ImageView.class);
    videoImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.video = finder.findRequiredViewAsType(source, R.id.video, "field 'video'", TextView.class);
    target.videoLayout = finder.findRequiredViewAsType(source, R.id.videoLayout, "field 'videoLayout'", LinearLayout.class);
    target.linearLayout = finder.findRequiredViewAsType(source, R.id.linearLayout, "field 'linearLayout'", LinearLayout.class);
    target.sendBtn = finder.findRequiredViewAsType(source, R.id.sendBtn, "field 'sendBtn'", Button.class);
    target.sendBtnRipple = finder.findRequiredViewAsType(source, R.id.sendBtnRipple, "field 'sendBtnRipple'", RippleView.class);
    target.parentLayout = finder.findRequiredViewAsType(source, R.id.parentLayout, "field 'parentLayout'", ScrollView.class);
    target.chooseCountry = finder.findRequiredViewAsType(source, R.id.chooseCountry, "field 'chooseCountry'", MaterialSpinner.class);
    target.modelSpnLayout = finder.findRequiredViewAsType(source, R.id.modelSpnLayout, "field 'modelSpnLayout'", RelativeLayout.class);
    target.countryCode = finder.findRequiredViewAsType(source, R.id.countryCode, "field 'countryCode'", TextView.class);
    // Here the layout id is add_video while the field is addVideo, and a failed lookup reports the
    // field name together with this id.
    view = finder.findRequiredView(source, R.id.add_video, "field 'addVideo' and method 'onClick'");
    target.addVideo = finder.castView(view, R.id.add_video, "field 'addVideo'", ImageView.class);
    addVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.addVideoLayout = finder.findRequiredViewAsType(source, R.id.addVideoLayout, "field 'addVideoLayout'", RelativeLayout.class);
    target.videoCaptureLayout = finder.findRequiredViewAsType(source, R.id.videoCaptureLayout, "field 'videoCaptureLayout'", RelativeLayout.class);
    // add_number is bound as a field only; it gets no listener, so unbind has no listener to
    // remove for it.
    target.addNumber = finder.findRequiredViewAsType(source, R.id.add_number, "field 'addNumber'", ImageView.class);
    target.messageTxt = finder.findRequiredViewAsType(source, R.id.messageTxt, "field 'messageTxt'", EmojiconEditText.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws rather than touching the
    // cleared views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the target's references to these views, so they are no longer held
    // through it once unbound.
    target.mobileTxt = null;
    target.dateTimeTxt = null;
    target.locationTxt = null;
    target.videoBox = null;
    target.textSelectedLayout = null;
    target.videoCenterImage = null;
    target.videoSelectedLayout = null;
    target.textImage = null;
    target.text = null;
    target.textLayout = null;
    target.videoImage = null;
    target.video = null;
    target.videoLayout = null;
    target.linearLayout = null;
    target.sendBtn = null;
    target.sendBtnRipple = null;
    target.parentLayout = null;
    target.chooseCountry = null;
    target.modelSpnLayout = null;
    target.countryCode = null;
    target.addVideo = null;
    target.addVideoLayout = null;
    target.videoCaptureLayout = null;
    target.addNumber = null;
    target.messageTxt = null;

    // Each anonymous listener captured target, so clearing it removes the path from the view back
    // to the fragment; the saved view fields are then nulled as well.
    dateTimeTxtView.setOnClickListener(null);
    dateTimeTxtView = null;
    locationTxtView.setOnClickListener(null);
    locationTxtView = null;
    textImageView.setOnClickListener(null);
    textImageView = null;
    videoImageView.setOnClickListener(null);
    videoImageView = null;
    addVideoView.setOnClickListener(null);
    addVideoView = null;

    // Clearing target last is what arms the check at the top of unbind.
    this.target = null;
  }
}

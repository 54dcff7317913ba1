/*
 * Connects Timer_Fragment to its view binding: bind() returns a new Timer_Fragment_ViewBinding
 * built from the target, finder and source.
 */
package com.welsalia.Fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class Timer_Fragment_ViewBinder implements ViewBinder<Timer_Fragment> {
  @Override public Unbinder bind(Finder finder, Timer_Fragment target, Object source) {
    return new Timer_Fragment_ViewBinding<>(target, finder, source);
  }
}

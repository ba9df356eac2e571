/*
 * Tells ButterKnife how to bind an AppAdapter.ViewHolder: each bind call passes target, finder and
 * source to a new ViewHolderUnbinder.
 */
package com.zalmenia.cglrbkyrk.app;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AppAdapter$ViewHolder_ViewBinder implements ViewBinder<AppAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, AppAdapter.ViewHolder target, Object source) {
    return new ViewHolderUnbinder<>(target, finder, source);
  }
}

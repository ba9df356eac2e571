/*
 * Tells ButterKnife how to bind an AppFragment: each bind call builds a FragmentUnbinder that
 * sets, and later clears, appRecyclerView.
 */
package com.zalmenia.cglrbkyrk.app;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AppFragment_ViewBinder implements ViewBinder<AppFragment> {
  @Override
  public Unbinder bind(Finder finder, AppFragment target, Object source) {
    return new FragmentUnbinder<>(target, finder, source);
  }
}

/*
 * Binds AppFragment's appRecyclerView when constructed, by requiring a view of type RecyclerView
 * with that id in source, and clears the field on unbind.
 */
package com.zalmenia.cglrbkyrk.app;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zalmenia.cglrbkyrk.R;

public class FragmentUnbinder<T extends AppFragment> implements Unbinder {
  protected T target;

  public FragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.appRecyclerView = finder.findRequiredViewAsType(source, R.id.appRecyclerView, "field 'appRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    // Because target is nulled on the first call, a second unbind throws instead of clearing the
    // field again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.appRecyclerView = null;
    target = null;
  }
}

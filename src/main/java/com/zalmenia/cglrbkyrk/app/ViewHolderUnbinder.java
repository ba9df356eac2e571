/*
 * Binds the adapter ViewHolder's image, name and item views when constructed; each is required in
 * source with the given type. unbind clears all three fields and the target.
 */
package com.zalmenia.cglrbkyrk.app;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zalmenia.cglrbkyrk.R;

public class ViewHolderUnbinder<T extends AppAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public ViewHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.appImage = finder.findRequiredViewAsType(source, R.id.appImage, "field 'appImage'", ImageView.class);
    target.appName = finder.findRequiredViewAsType(source, R.id.appName, "field 'appName'", TextView.class);
    target.appItem = finder.findRequiredViewAsType(source, R.id.appItem, "field 'appItem'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Nulling target makes unbind one-shot; a second call throws instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.appImage = null;
    target.appName = null;
    target.appItem = null;
    target = null;
  }
}

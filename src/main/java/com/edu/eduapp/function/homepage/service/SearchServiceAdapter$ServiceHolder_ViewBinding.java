/*
 * Looks up a search result row's icon, name and status views inside the row's item view and stores
 * them into ServiceHolder's fields. Unbind nulls those fields and throws if the binding was
 * already cleared. No click listener is set here; the row's click is set in the holder's own
 * constructor.
 */
package com.edu.eduapp.function.homepage.service;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.edu.eduapp.R;

public class SearchServiceAdapter$ServiceHolder_ViewBinding implements Unbinder {
  private SearchServiceAdapter.ServiceHolder target;

  /**
   * The source here is the row's own item view, so lookups stay inside that row and each holder
   * gets its own binding.
   */
  public SearchServiceAdapter$ServiceHolder_ViewBinding(SearchServiceAdapter.ServiceHolder target,
      View source) {
    this.target = target;

    target.servcieIcon = Utils.findRequiredViewAsType(source, R.id.servcieIcon, "field 'servcieIcon'", ImageView.class);
    target.servcieName = Utils.findRequiredViewAsType(source, R.id.servcieName, "field 'servcieName'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchServiceAdapter.ServiceHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.servcieIcon = null;
    target.servcieName = null;
    target.status = null;
  }
}

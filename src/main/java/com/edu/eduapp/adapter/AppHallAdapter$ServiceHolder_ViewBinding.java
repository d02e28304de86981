/*
 * Butter Knife binding for AppHallAdapter.ServiceHolder: it looks up the title text and the nested
 * RecyclerView by id and stores them in the holder before the holder sets up its grid and adapter.
 * unbind nulls those fields and drops the target, and a repeated unbind throws
 * IllegalStateException.
 */
package com.edu.eduapp.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.edu.eduapp.R;

public class AppHallAdapter$ServiceHolder_ViewBinding implements Unbinder {
  private AppHallAdapter.ServiceHolder target;

  @UiThread
  public AppHallAdapter$ServiceHolder_ViewBinding(AppHallAdapter.ServiceHolder target, View source) {
    this.target = target;

    target.titleName = Utils.findRequiredViewAsType(source, R.id.titleName, "field 'titleName'", TextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppHallAdapter.ServiceHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleName = null;
    target.recyclerview = null;
  }
}

/*
 * Butter Knife binding for AppHallAdapter.HeaderHolder: the constructor finds the title text and
 * the MaxHeightRecyclerView in the row view and assigns them to the holder, whose own constructor
 * then configures the grid. unbind clears the two fields and the target, so calling it twice
 * throws IllegalStateException.
 */
package com.edu.eduapp.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.edu.eduapp.R;
import com.edu.eduapp.widget.MaxHeightRecyclerView;

public class AppHallAdapter$HeaderHolder_ViewBinding implements Unbinder {
  private AppHallAdapter.HeaderHolder target;

  @UiThread
  public AppHallAdapter$HeaderHolder_ViewBinding(AppHallAdapter.HeaderHolder target, View source) {
    this.target = target;

    target.titleName = Utils.findRequiredViewAsType(source, R.id.titleName, "field 'titleName'", TextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", MaxHeightRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppHallAdapter.HeaderHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleName = null;
    target.recyclerview = null;
  }
}

/*
 * Connects the icon, name and status fields of MyServiceListAdapter.ViewHolder to views found by
 * id in the row, and unbind later releases them. The constructor fills all three fields at once.
 * unbind works only once, because the first call clears the target reference.
 */
package com.edu.eduapp.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.edu.eduapp.R;

public class MyServiceListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MyServiceListAdapter.ViewHolder target;

  @UiThread
  public MyServiceListAdapter$ViewHolder_ViewBinding(MyServiceListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails, quoting the field name, if the view is missing or of another type, so a
    // layout change shows up here.
    target.servcieIcon = Utils.findRequiredViewAsType(source, R.id.servcieIcon, "field 'servcieIcon'", ImageView.class);
    target.servcieName = Utils.findRequiredViewAsType(source, R.id.servcieName, "field 'servcieName'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyServiceListAdapter.ViewHolder target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.servcieIcon = null;
    target.servcieName = null;
    target.status = null;
  }
}

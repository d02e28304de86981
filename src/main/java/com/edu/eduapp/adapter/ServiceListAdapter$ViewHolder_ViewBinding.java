/*
 * Finds a ServiceListAdapter.ViewHolder's icon, name and status views by id in the item view and
 * stores them in its fields. unbind() drops the target and nulls the three fields so the holder no
 * longer refers to those views.
 */
package com.edu.eduapp.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.edu.eduapp.R;

public class ServiceListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ServiceListAdapter.ViewHolder target;

  public ServiceListAdapter$ViewHolder_ViewBinding(ServiceListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.servcieIcon = Utils.findRequiredViewAsType(source, R.id.servcieIcon, "field 'servcieIcon'", ImageView.class);
    target.servcieName = Utils.findRequiredViewAsType(source, R.id.servcieName, "field 'servcieName'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
  }

  @Override
  public void unbind() {
    ServiceListAdapter.ViewHolder target = this.target;
    // Unbinding twice throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.servcieIcon = null;
    target.servcieName = null;
    target.status = null;
  }
}

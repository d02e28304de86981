/*
 * Binds the four views of an EditServiceAdapter row holder. The constructor looks each view up by
 * id in the row and casts it, and fails if one is missing. unbind then releases them.
 */
package com.edu.eduapp.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.edu.eduapp.R;

public class EditServiceAdapter$ViewHolder_ViewBinding implements Unbinder {
  private EditServiceAdapter.ViewHolder target;

  public EditServiceAdapter$ViewHolder_ViewBinding(EditServiceAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.servcieIcon = Utils.findRequiredViewAsType(source, R.id.servcieIcon, "field 'servcieIcon'", ImageView.class);
    target.servcieName = Utils.findRequiredViewAsType(source, R.id.servcieName, "field 'servcieName'", TextView.class);
    target.editStatus = Utils.findRequiredViewAsType(source, R.id.editStatus, "field 'editStatus'", ImageView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
  }

  @Override
  public void unbind() {
    EditServiceAdapter.ViewHolder target = this.target;
    // Once target is cleared, a second unbind call throws here instead of clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.servcieIcon = null;
    target.servcieName = null;
    target.editStatus = null;
    target.status = null;
  }
}

/*
 * Binds the four views of a contactAdapter.contactHolder from its item view: name, relationship
 * and tel as TextViews and delete as an ImageView. unbind clears those fields again. The
 * constructor runs first, and unbind works once, because a second call finds target already null
 * and throws.
 */
package com.edu.eduapp.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.edu.eduapp.R;

public class contactAdapter$contactHolder_ViewBinding implements Unbinder {
  private contactAdapter.contactHolder target;

  public contactAdapter$contactHolder_ViewBinding(contactAdapter.contactHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the quoted field
    // name is used in that error.
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.relationship = Utils.findRequiredViewAsType(source, R.id.relationship, "field 'relationship'", TextView.class);
    target.tel = Utils.findRequiredViewAsType(source, R.id.tel, "field 'tel'", TextView.class);
    target.delete = Utils.findRequiredViewAsType(source, R.id.delete, "field 'delete'", ImageView.class);
  }

  @Override
  public void unbind() {
    contactAdapter.contactHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.relationship = null;
    target.tel = null;
    target.delete = null;
  }
}

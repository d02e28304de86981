/*
 * Fills a PeopleHolder's avatar, name, role container and info text from the row view by resource
 * id. Each lookup is required and cast to the field's type. unbind later nulls all four fields so
 * the holder no longer references the views.
 */
package com.edu.eduapp.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.edu.eduapp.R;
import com.edu.eduapp.widget.CircleImageView;

public class ForwardDepartAdapter$PeopleHolder_ViewBinding implements Unbinder {
  private ForwardDepartAdapter.PeopleHolder target;

  public ForwardDepartAdapter$PeopleHolder_ViewBinding(ForwardDepartAdapter.PeopleHolder target,
      View source) {
    this.target = target;

    target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", CircleImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.relationship = Utils.findRequiredViewAsType(source, R.id.ll_relationship, "field 'relationship'", LinearLayout.class);
    // orgName is bound to the tv_information view. ForwardDepartAdapter writes the person's
    // department name into it.
    target.orgName = Utils.findRequiredViewAsType(source, R.id.tv_information, "field 'orgName'", TextView.class);
  }

  @Override
  public void unbind() {
    ForwardDepartAdapter.PeopleHolder target = this.target;
    // Checking before nulling makes a repeated unbind fail loudly. Any later use of the cleared
    // fields would otherwise hit null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_head = null;
    target.tv_name = null;
    target.relationship = null;
    target.orgName = null;
  }
}

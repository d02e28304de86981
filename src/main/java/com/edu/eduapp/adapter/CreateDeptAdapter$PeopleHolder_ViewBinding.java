/*
 * Connects a CreateDeptAdapter.PeopleHolder to the views of a person row. The constructor looks up
 * the avatar, name, role-label container, department text and checkbox by id in source and assigns
 * them to the holder. Utils.findRequiredViewAsType fails if any of these views is missing or has
 * another type.
 */
package com.edu.eduapp.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.edu.eduapp.R;
import com.edu.eduapp.widget.CircleImageView;

public class CreateDeptAdapter$PeopleHolder_ViewBinding implements Unbinder {
  private CreateDeptAdapter.PeopleHolder target;

  public CreateDeptAdapter$PeopleHolder_ViewBinding(CreateDeptAdapter.PeopleHolder target,
      View source) {
    this.target = target;

    target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", CircleImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.relationship = Utils.findRequiredViewAsType(source, R.id.ll_relationship, "field 'relationship'", LinearLayout.class);
    target.orgName = Utils.findRequiredViewAsType(source, R.id.tv_information, "field 'orgName'", TextView.class);
    target.mCbChoose = Utils.findRequiredViewAsType(source, R.id.cb_choose_person, "field 'mCbChoose'", CheckBox.class);
  }

  @Override
  public void unbind() {
    CreateDeptAdapter.PeopleHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeated unbind hit the null check above instead
    // of running twice, and nulling the fields drops the holder's references to the row views.
    this.target = null;

    target.iv_head = null;
    target.tv_name = null;
    target.relationship = null;
    target.orgName = null;
    target.mCbChoose = null;
  }
}

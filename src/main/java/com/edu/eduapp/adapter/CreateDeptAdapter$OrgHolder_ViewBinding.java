/*
 * Connects a CreateDeptAdapter.OrgHolder to the views of its row: the constructor looks up three
 * required views in source by id and stores them in the holder's fields, and unbind releases them
 * again. Each instance serves one holder, so a second unbind call finds target already null and
 * throws IllegalStateException.
 */
package com.edu.eduapp.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.edu.eduapp.R;

public class CreateDeptAdapter$OrgHolder_ViewBinding implements Unbinder {
  private CreateDeptAdapter.OrgHolder target;

  public CreateDeptAdapter$OrgHolder_ViewBinding(CreateDeptAdapter.OrgHolder target, View source) {
    this.target = target;

    target.orgName = Utils.findRequiredViewAsType(source, R.id.tv_other_name, "field 'orgName'", TextView.class);
    target.mCbChoose = Utils.findRequiredViewAsType(source, R.id.cb_choose_or, "field 'mCbChoose'", CheckBox.class);
    target.mTvNext = Utils.findRequiredViewAsType(source, R.id.tv_subordinate, "field 'mTvNext'", TextView.class);
  }

  @Override
  public void unbind() {
    CreateDeptAdapter.OrgHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orgName = null;
    target.mCbChoose = null;
    target.mTvNext = null;
  }
}

/*
 * Looks up the avatar, name, role-tag container, department text and checkbox of a PeopleHolder by
 * id in its row view and stores them in the holder's fields. unbind() sets target to null first
 * and then nulls each of the five fields, so the holder stops referring to the views, and calling
 * unbind() twice throws.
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

public class SendCardDepartAdapter$PeopleHolder_ViewBinding implements Unbinder {
  private SendCardDepartAdapter.PeopleHolder target;

  public SendCardDepartAdapter$PeopleHolder_ViewBinding(SendCardDepartAdapter.PeopleHolder target,
      View source) {
    this.target = target;

    target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", CircleImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.relationship = Utils.findRequiredViewAsType(source, R.id.ll_relationship, "field 'relationship'", LinearLayout.class);
    target.orgName = Utils.findRequiredViewAsType(source, R.id.tv_information, "field 'orgName'", TextView.class);
    // findRequiredViewAsType throws if an id is missing or the view has another type, so the
    // person-row layout must provide all five ids with these view classes.
    target.mCbChoose = Utils.findRequiredViewAsType(source, R.id.cb_select_right, "field 'mCbChoose'", CheckBox.class);
  }

  @Override
  public void unbind() {
    SendCardDepartAdapter.PeopleHolder target = this.target;
    // Guards against a second unbind(), since the first call left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_head = null;
    target.tv_name = null;
    target.relationship = null;
    target.orgName = null;
    target.mCbChoose = null;
  }
}

/*
 * Wires the five views of a person row onto a PeopleHolder by id: avatar, name, role container,
 * department text and checkbox. Any missing or wrongly typed required view makes construction
 * fail. unbind nulls every field so the holder no longer keeps the views.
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

public class InviteDepartAdapter$PeopleHolder_ViewBinding implements Unbinder {
  private InviteDepartAdapter.PeopleHolder target;

  public InviteDepartAdapter$PeopleHolder_ViewBinding(InviteDepartAdapter.PeopleHolder target,
      View source) {
    this.target = target;

    target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", CircleImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.relationship = Utils.findRequiredViewAsType(source, R.id.ll_relationship, "field 'relationship'", LinearLayout.class);
    target.orgName = Utils.findRequiredViewAsType(source, R.id.tv_information, "field 'orgName'", TextView.class);
    target.mCbChoose = Utils.findRequiredViewAsType(source, R.id.cb_select_left, "field 'mCbChoose'", CheckBox.class);
  }

  @Override
  public void unbind() {
    InviteDepartAdapter.PeopleHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeated unbind throw instead of quietly clearing
    // twice.
    this.target = null;

    target.iv_head = null;
    target.tv_name = null;
    target.relationship = null;
    target.orgName = null;
    target.mCbChoose = null;
  }
}

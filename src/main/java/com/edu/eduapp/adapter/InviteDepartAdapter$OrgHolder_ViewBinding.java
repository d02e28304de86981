/*
 * Binds the three views of a department row, orgName, mCbChoose and mTvNext, onto an OrgHolder.
 * The constructor looks each one up by id in the row view and fails if a required view is missing
 * or has the wrong type. unbind clears all three fields and can run only once, because it drops
 * the target reference first and throws on a second call.
 */
package com.edu.eduapp.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.edu.eduapp.R;

public class InviteDepartAdapter$OrgHolder_ViewBinding implements Unbinder {
  private InviteDepartAdapter.OrgHolder target;

  public InviteDepartAdapter$OrgHolder_ViewBinding(InviteDepartAdapter.OrgHolder target,
      View source) {
    this.target = target;

    target.orgName = Utils.findRequiredViewAsType(source, R.id.tv_other_name, "field 'orgName'", TextView.class);
    target.mCbChoose = Utils.findRequiredViewAsType(source, R.id.cb_select_left, "field 'mCbChoose'", CheckBox.class);
    target.mTvNext = Utils.findRequiredViewAsType(source, R.id.tv_subordinate, "field 'mTvNext'", TextView.class);
  }

  @Override
  public void unbind() {
    InviteDepartAdapter.OrgHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orgName = null;
    target.mCbChoose = null;
    target.mTvNext = null;
  }
}

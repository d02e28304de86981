/*
 * Looks up the department row's two text views by resource id, using ButterKnife's required-view
 * lookup, and stores them in the OrgHolder's fields. unbind clears them again.
 */
package com.edu.eduapp.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.edu.eduapp.R;

public class ForwardDepartAdapter$OrgHolder_ViewBinding implements Unbinder {
  private ForwardDepartAdapter.OrgHolder target;

  public ForwardDepartAdapter$OrgHolder_ViewBinding(ForwardDepartAdapter.OrgHolder target,
      View source) {
    this.target = target;

    target.orgName = Utils.findRequiredViewAsType(source, R.id.tv_other_name, "field 'orgName'", TextView.class);
    target.mTvNext = Utils.findRequiredViewAsType(source, R.id.tv_subordinate, "field 'mTvNext'", TextView.class);
  }

  @Override
  public void unbind() {
    ForwardDepartAdapter.OrgHolder target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of silently doing
    // nothing. Each binding must be unbound at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orgName = null;
    target.mTvNext = null;
  }
}

/*
 * Binds an OrgHolder's department-name and next-level text fields to the views with matching ids
 * in the row view, and unbind() clears those fields so the holder stops referring to the views.
 */
package com.edu.eduapp.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.edu.eduapp.R;

public class SendCardDepartAdapter$OrgHolder_ViewBinding implements Unbinder {
  private SendCardDepartAdapter.OrgHolder target;

  public SendCardDepartAdapter$OrgHolder_ViewBinding(SendCardDepartAdapter.OrgHolder target,
      View source) {
    this.target = target;

    target.orgName = Utils.findRequiredViewAsType(source, R.id.tv_other_name, "field 'orgName'", TextView.class);
    target.mTvNext = Utils.findRequiredViewAsType(source, R.id.tv_subordinate, "field 'mTvNext'", TextView.class);
  }

  @Override
  public void unbind() {
    SendCardDepartAdapter.OrgHolder target = this.target;
    // A second unbind() call throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orgName = null;
    target.mTvNext = null;
  }
}

/*
 * Fills the four view fields of a BlackListAdapter.ContactListViewHolder from its row view and
 * clears them again. The constructor looks up each view by id under the source view and casts it
 * to ImageView, TextView or LinearLayout. unbind nulls the same four fields and then drops the
 * holder reference.
 */
package com.edu.eduapp.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.edu.eduapp.R;

public class BlackListAdapter$ContactListViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by the first unbind, which marks these bindings as cleared.
   */
  private BlackListAdapter.ContactListViewHolder target;

  public BlackListAdapter$ContactListViewHolder_ViewBinding(
      BlackListAdapter.ContactListViewHolder target, View source) {
    this.target = target;

    // Each lookup is required and typed, and the quoted field name is passed along with the id.
    target.mIvHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'mIvHead'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mLlRelation = Utils.findRequiredViewAsType(source, R.id.ll_relationship, "field 'mLlRelation'", LinearLayout.class);
    target.mTvInfo = Utils.findRequiredViewAsType(source, R.id.tv_information, "field 'mTvInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BlackListAdapter.ContactListViewHolder target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvHead = null;
    target.mTvName = null;
    target.mLlRelation = null;
    target.mTvInfo = null;
  }
}

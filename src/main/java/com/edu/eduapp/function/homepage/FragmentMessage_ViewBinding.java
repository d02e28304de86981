/*
 * Binds FragmentMessage's status text, refresh layout, message list, more icon, error panel, tips
 * text and imModel layout by id with Butter Knife. Each lookup fails at bind time if its view is
 * missing or of another type. No click listeners are attached here, so unbind only nulls the seven
 * fields.
 */
package com.edu.eduapp.function.homepage;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.edu.eduapp.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class FragmentMessage_ViewBinding implements Unbinder {
  private FragmentMessage target;

  public FragmentMessage_ViewBinding(FragmentMessage target, View source) {
    this.target = target;

    target.mTvMsgStatus = Utils.findRequiredViewAsType(source, R.id.tv_msg_status, "field 'mTvMsgStatus'", TextView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.msg_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mIvMsgMore = Utils.findRequiredViewAsType(source, R.id.img_msg_more, "field 'mIvMsgMore'", ImageView.class);
    target.msgError = Utils.findRequiredViewAsType(source, R.id.msgError, "field 'msgError'", LinearLayout.class);
    target.tips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
    target.imModel = Utils.findRequiredViewAsType(source, R.id.imModel, "field 'imModel'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FragmentMessage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw instead of running twice.
    this.target = null;

    target.mTvMsgStatus = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.mIvMsgMore = null;
    target.msgError = null;
    target.tips = null;
    target.imModel = null;
  }
}

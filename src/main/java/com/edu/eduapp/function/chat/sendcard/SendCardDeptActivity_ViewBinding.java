/*
 * Connects the eight @BindView fields of SendCardDeptActivity to views in its layout and clears
 * them again later. The one-argument constructor binds against the activity window's decor view.
 * unbind sets each field to null and can run only once.
 */
package com.edu.eduapp.function.chat.sendcard;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.edu.eduapp.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class SendCardDeptActivity_ViewBinding implements Unbinder {
  private SendCardDeptActivity target;

  public SendCardDeptActivity_ViewBinding(SendCardDeptActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * findRequiredViewAsType fails if a view with that id is missing or has another type. The quoted
   * field name identifies the field in that failure message.
   */
  public SendCardDeptActivity_ViewBinding(SendCardDeptActivity target, View source) {
    this.target = target;

    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'mIvBack'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTvTitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mTvCenter = Utils.findRequiredViewAsType(source, R.id.tv_center, "field 'mTvCenter'", TextView.class);
    target.mLlCenter = Utils.findRequiredViewAsType(source, R.id.ll_center, "field 'mLlCenter'", LinearLayout.class);
    target.mCbChooseAll = Utils.findRequiredViewAsType(source, R.id.cb_choose_all, "field 'mCbChooseAll'", CheckBox.class);
    target.mBtnCommit = Utils.findRequiredViewAsType(source, R.id.btn_commit, "field 'mBtnCommit'", Button.class);
  }

  @Override
  public void unbind() {
    SendCardDeptActivity target = this.target;
    // A second unbind throws because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity's view fields are null, which closeRefresh's null check allows for.
    target.mIvBack = null;
    target.mTvTitle = null;
    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.mTvCenter = null;
    target.mLlCenter = null;
    target.mCbChooseAll = null;
    target.mBtnCommit = null;
  }
}

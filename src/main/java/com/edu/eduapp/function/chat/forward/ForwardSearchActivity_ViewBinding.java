/*
 * Binds the search screen's six view fields to the views with matching IDs and clears them again
 * on unbind. The one-argument constructor looks them up under the activity's decor view.
 * findRequiredViewAsType throws with a message naming the field if a view is missing or of the
 * wrong type. unbind works once; a second call throws because target has already been cleared.
 */
package com.edu.eduapp.function.chat.forward;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.edu.eduapp.R;
import com.edu.eduapp.widget.ClearEditText;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class ForwardSearchActivity_ViewBinding implements Unbinder {

  private ForwardSearchActivity target;

  public ForwardSearchActivity_ViewBinding(ForwardSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ForwardSearchActivity_ViewBinding(ForwardSearchActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mTvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_clean, "field 'mEtSearch'", ClearEditText.class);
    target.mLlEmptyData = Utils.findRequiredViewAsType(source, R.id.ll_empty_data, "field 'mLlEmptyData'", LinearLayout.class);
    target.mTvTips = Utils.findRequiredViewAsType(source, R.id.Tips, "field 'mTvTips'", TextView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ForwardSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these fields are null, the activity's late callbacks skip the views they guard with
    // null checks.
    target.mRecyclerView = null;
    target.mTvCancel = null;
    target.mEtSearch = null;
    target.mLlEmptyData = null;
    target.mTvTips = null;
    target.mRefreshLayout = null;
  }
}

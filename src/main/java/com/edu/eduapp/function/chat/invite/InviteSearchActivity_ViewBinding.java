/*
 * Connects InviteSearchActivity's annotated view fields to the views in its layout, wires the
 * commit button to onClick, and undoes both in unbind. The one-argument constructor looks views up
 * in the window's decor view, so the layout must already be set. Every lookup is required, so a
 * missing id or a view of the wrong type throws instead of leaving a field null. Clicks reach
 * target.onClick through a debouncing listener, and btnCommitView keeps the button so unbind can
 * remove that listener after the fields are cleared.
 */
package com.edu.eduapp.function.chat.invite;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.edu.eduapp.R;
import com.edu.eduapp.base.custom.SearchEditText;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class InviteSearchActivity_ViewBinding implements Unbinder {
  private InviteSearchActivity target;

  private View btnCommitView;

  public InviteSearchActivity_ViewBinding(InviteSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InviteSearchActivity_ViewBinding(final InviteSearchActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mCbChooseAll = Utils.findRequiredViewAsType(source, R.id.cb_choose_all, "field 'mCbChooseAll'", CheckBox.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_commit, "field 'mBtnCommit' and method 'onClick'");
    target.mBtnCommit = Utils.castView(view, R.id.btn_commit, "field 'mBtnCommit'", Button.class);
    btnCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.searchEditText = Utils.findRequiredViewAsType(source, R.id.searchText, "field 'searchEditText'", SearchEditText.class);
  }

  @Override
  public void unbind() {
    InviteSearchActivity target = this.target;
    // unbind works once; target is set to null, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.mCbChooseAll = null;
    target.mBtnCommit = null;
    target.searchEditText = null;

    btnCommitView.setOnClickListener(null);
    btnCommitView = null;
  }
}

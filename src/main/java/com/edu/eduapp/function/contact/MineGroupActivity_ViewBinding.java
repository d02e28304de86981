/*
 * Binds MineGroupActivity's title, right button, list and refresh layout to views found under a
 * root view. Clicks on right_btn, searchLayout and img_back all go to the activity's single
 * onClick, which switches on the view id. Each clickable view is kept in a field so that unbind
 * can remove its listener, and unbind also clears the bound fields and may run only once.
 */
package com.edu.eduapp.function.contact;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.edu.eduapp.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MineGroupActivity_ViewBinding implements Unbinder {
  private MineGroupActivity target;

  private View view7f09035a;

  private View view7f090397;

  private View view7f0901d7;

  /**
   * Uses the activity window's decor view as the root, so every bound id must exist in the layout
   * the activity has set.
   */
  public MineGroupActivity_ViewBinding(MineGroupActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MineGroupActivity_ViewBinding(final MineGroupActivity target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTvTitle'", TextView.class);
    // right_btn is both a bound field and a click target, so the view is found once, cast to
    // TextView for mTvRight, and also given the listener.
    view = Utils.findRequiredView(source, R.id.right_btn, "field 'mTvRight' and method 'onClick'");
    target.mTvRight = Utils.castView(view, R.id.right_btn, "field 'mTvRight'", TextView.class);
    view7f09035a = view;
    // The debouncing listener drops a click that follows right after another, so a fast double tap
    // cannot start InviteActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.searchLayout, "method 'onClick'");
    view7f090397 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onClick'");
    view7f0901d7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MineGroupActivity target = this.target;
    // A second call throws, and target is cleared first so this binding no longer refers to the
    // activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvRight = null;
    target.mRecyclerView = null;
    target.mRefreshLayout = null;

    // The listeners are removed from all three kept views and the references dropped, so neither
    // the views nor this binding keep the activity reachable through the click handlers.
    view7f09035a.setOnClickListener(null);
    view7f09035a = null;
    view7f090397.setOnClickListener(null);
    view7f090397 = null;
    view7f0901d7.setOnClickListener(null);
    view7f0901d7 = null;
  }
}

/*
 * Binds FragmentContact's views with Butter Knife. Each required view is found in the layout by
 * id, cast, and stored in the fragment's field, and the more icon gets a debouncing listener that
 * forwards taps to onClick. unbind clears those fields and the listener, and it can run only once:
 * a second call finds target null and throws.
 */
package com.edu.eduapp.function.homepage;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.edu.eduapp.R;
import com.edu.eduapp.widget.sidebar.SideBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class FragmentContact_ViewBinding implements Unbinder {
  private FragmentContact target;

  private View imgMoreView;

  public FragmentContact_ViewBinding(final FragmentContact target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_msg_more, "field 'mIvMore' and method 'onClick'");
    target.mIvMore = Utils.castView(view, R.id.img_msg_more, "field 'mIvMore'", ImageView.class);
    // Kept so unbind can remove the click listener after the fragment's field has been nulled.
    imgMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // A missing or wrongly typed view makes these lookups throw at bind time, with the field named
    // in the message.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.sidebarLayout = Utils.findRequiredViewAsType(source, R.id.sidebarLayout, "field 'sidebarLayout'", SideBarLayout.class);
  }

  @Override
  public void unbind() {
    FragmentContact target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvMore = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.sidebarLayout = null;

    imgMoreView.setOnClickListener(null);
    imgMoreView = null;
  }
}

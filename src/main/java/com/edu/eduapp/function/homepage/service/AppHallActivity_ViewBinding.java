/*
 * Wires AppHallActivity's annotated fields and click handlers to the views of its layout, and
 * undoes this in unbind. The constructor looks up title, right_btn, smartRefresh and recyclerview
 * by id, and fails at once if one is missing or has the wrong type. Clicks on right_btn, img_back
 * and searchService are routed to target.onClick. The three clickable views are kept so unbind can
 * detach their listeners.
 */
package com.edu.eduapp.function.homepage.service;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.edu.eduapp.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class AppHallActivity_ViewBinding implements Unbinder {
  private AppHallActivity target;

  private View rightBtnView;

  private View imgBackView;

  private View searchServiceView;

  @UiThread
  public AppHallActivity_ViewBinding(AppHallActivity target) {
    // Uses the window's decor view as the root for every id lookup, so the layout must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppHallActivity_ViewBinding(final AppHallActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.right_btn, "field 'right_btn' and method 'onClick'");
    target.right_btn = Utils.castView(view, R.id.right_btn, "field 'right_btn'", TextView.class);
    rightBtnView = view;
    // The debouncing listener drops rapid repeat clicks, so a quick double tap does not start
    // EditAppHallActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.smartRefresh = Utils.findRequiredViewAsType(source, R.id.smartRefresh, "field 'smartRefresh'", SmartRefreshLayout.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onClick'");
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.searchService, "method 'onClick'");
    searchServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AppHallActivity target = this.target;
    // Clearing target first makes a second unbind throw. Afterwards the activity's view fields are
    // null, which closeRefresh checks for.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.right_btn = null;
    target.smartRefresh = null;
    target.recyclerview = null;

    rightBtnView.setOnClickListener(null);
    rightBtnView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    searchServiceView.setOnClickListener(null);
    searchServiceView = null;
  }
}

/*
 * Binds EditAppHallActivity's title, right_btn and recyclerview from its layout, and sends clicks
 * on right_btn and img_back to target.onClick; unbind reverses this. A missing or mistyped view
 * makes the constructor fail immediately.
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

public class EditAppHallActivity_ViewBinding implements Unbinder {
  private EditAppHallActivity target;

  private View rightBtnView;

  private View imgBackView;

  @UiThread
  public EditAppHallActivity_ViewBinding(EditAppHallActivity target) {
    // Searches from the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditAppHallActivity_ViewBinding(final EditAppHallActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.right_btn, "field 'right_btn' and method 'onClick'");
    target.right_btn = Utils.castView(view, R.id.right_btn, "field 'right_btn'", TextView.class);
    rightBtnView = view;
    // Debouncing keeps a fast double tap on done from calling saveService twice and sending two
    // save requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onClick'");
    imgBackView = view;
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
    EditAppHallActivity target = this.target;
    // A second unbind throws because target is already null. Removing the listeners stops the
    // views from calling back into the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.right_btn = null;
    target.recyclerview = null;

    rightBtnView.setOnClickListener(null);
    rightBtnView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}

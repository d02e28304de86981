/*
 * Finds the title view and the back button in the activity's window or in a given root, and wires
 * the button's debounced click to the activity's onClick. unbind clears the title reference, the
 * button listener and the stored button.
 */
package com.edu.eduapp.function.homepage.personal;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.edu.eduapp.R;

/**
 * Binds AppPolicyActivity's title and its back button.
 */
public class AppPolicyActivity_ViewBinding implements Unbinder {
  private AppPolicyActivity target;

  private View imgBackView;

  public AppPolicyActivity_ViewBinding(AppPolicyActivity target) {
    // With no root given, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public AppPolicyActivity_ViewBinding(final AppPolicyActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onClick'");
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    AppPolicyActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;

    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}

/*
 * Binds ErrorUrlActivity's title and textPrompt and forwards img_back clicks to target.onClick,
 * failing at construction if a view is missing or has the wrong type; unbind clears the fields and
 * the listener.
 */
package com.edu.eduapp.function.homepage.service;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.edu.eduapp.R;

public class ErrorUrlActivity_ViewBinding implements Unbinder {
  private ErrorUrlActivity target;

  private View imgBackView;

  @UiThread
  public ErrorUrlActivity_ViewBinding(ErrorUrlActivity target) {
    // Lookups start at the window's decor view, so the layout must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ErrorUrlActivity_ViewBinding(final ErrorUrlActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.textPrompt = Utils.findRequiredViewAsType(source, R.id.textPrompt, "field 'textPrompt'", TextView.class);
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
    ErrorUrlActivity target = this.target;
    // target is nulled first, so calling unbind twice throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.textPrompt = null;

    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}

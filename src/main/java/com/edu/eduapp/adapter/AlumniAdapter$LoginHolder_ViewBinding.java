/*
 * Hooks the login tip row's goLogin view to the holder's OnClick through a debounced listener,
 * keeping that view so unbind can remove the listener again. The holder has no view fields, so
 * unbind clears only the listener, and a second call throws IllegalStateException.
 */
package com.edu.eduapp.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.edu.eduapp.R;

public class AlumniAdapter$LoginHolder_ViewBinding implements Unbinder {
  private AlumniAdapter.LoginHolder target;

  private View goLoginView;

  public AlumniAdapter$LoginHolder_ViewBinding(AlumniAdapter.LoginHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.goLogin, "method 'OnClick'");
    goLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    goLoginView.setOnClickListener(null);
    goLoginView = null;
  }
}

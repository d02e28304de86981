/*
 * Butter Knife binding for AppDetailsAdapter.htmlHolder: the constructor looks up the picture and
 * name views in the row view and assigns them to the holder's fields, and unbind clears them.
 * unbind may run only once; a second call throws IllegalStateException because the target has
 * already been set to null.
 */
package com.edu.eduapp.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.edu.eduapp.R;

public class AppDetailsAdapter$htmlHolder_ViewBinding implements Unbinder {
  private AppDetailsAdapter.htmlHolder target;

  @UiThread
  public AppDetailsAdapter$htmlHolder_ViewBinding(AppDetailsAdapter.htmlHolder target, View source) {
    this.target = target;

    target.picture = Utils.findRequiredViewAsType(source, R.id.picture, "field 'picture'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppDetailsAdapter.htmlHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.picture = null;
    target.name = null;
  }
}

/*
 * Butter Knife binding for AppDetailsAdapter.textHolder: the constructor finds the picture, name
 * and content views in the row and stores them in the holder, and it fails if a required view is
 * missing or of the wrong type. unbind nulls those fields and the stored target, so a second
 * unbind throws IllegalStateException.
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

public class AppDetailsAdapter$textHolder_ViewBinding implements Unbinder {
  private AppDetailsAdapter.textHolder target;

  @UiThread
  public AppDetailsAdapter$textHolder_ViewBinding(AppDetailsAdapter.textHolder target, View source) {
    this.target = target;

    target.picture = Utils.findRequiredViewAsType(source, R.id.picture, "field 'picture'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppDetailsAdapter.textHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.picture = null;
    target.name = null;
    target.content = null;
  }
}

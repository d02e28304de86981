/*
 * ButterKnife binding for SplashActivity. The constructor finds the required ImageView background
 * in the decor view and assigns it to the activity's field. unbind clears the field again.
 */
package com.edu.eduapp.function.login;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.edu.eduapp.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  public SplashActivity_ViewBinding(SplashActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;
    target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", ImageView.class);
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    // target is set to null by the first unbind, so a second call throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    target.background = null;
  }
}

/*
 * Connects AboutAppActivity to its layout: the constructor looks up four views by id, stores them
 * in the activity's fields and routes the back button's clicks to onClick, and unbind undoes all
 * of it. The one-argument constructor searches the window's decor view, so the activity's layout
 * must already be in place or the required lookups fail.
 */
package com.edu.eduapp.function.homepage.personal;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.edu.eduapp.R;

public class AboutAppActivity_ViewBinding implements Unbinder {
  private AboutAppActivity target;

  /**
   * Kept only so unbind can remove the listener set on the back button.
   */
  private View imgBackView;

  @UiThread
  public AboutAppActivity_ViewBinding(AboutAppActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutAppActivity_ViewBinding(final AboutAppActivity target, View source) {
    this.target = target;

    View view;
    target.appVersion = Utils.findRequiredViewAsType(source, R.id.appVersion, "field 'appVersion'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.AppLogo = Utils.findRequiredViewAsType(source, R.id.AppLogo, "field 'AppLogo'", ImageView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onClick'");
    imgBackView = view;
    // The debouncing listener ignores a click that comes right after another, so a quick double
    // tap reaches onClick once.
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
    AboutAppActivity target = this.target;
    // Clearing target first makes a second unbind fail fast instead of touching views that are
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appVersion = null;
    target.title = null;
    target.AppLogo = null;
    target.content = null;

    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}

/*
 * Connects OpenFingerprintActivity's title and page container to views found under a root view,
 * and sends back-button clicks to its onClick. The one-argument constructor uses the window's
 * decor view as that root. The other buttons on this screen belong to pages inflated later, so
 * they are not bound here. unbind may run only once; a second call throws IllegalStateException.
 */
package com.edu.eduapp.function.homepage.personal;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.edu.eduapp.R;

public class OpenFingerprintActivity_ViewBinding implements Unbinder {
  private OpenFingerprintActivity target;

  /**
   * Kept so that unbind can detach the back button's listener.
   */
  private View view1015;

  public OpenFingerprintActivity_ViewBinding(OpenFingerprintActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OpenFingerprintActivity_ViewBinding(final OpenFingerprintActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // ButterKnife throws if the container is missing or is not a FrameLayout, naming the field in
    // the error.
    target.viewGroup = Utils.findRequiredViewAsType(source, R.id.viewGroup, "field 'viewGroup'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onClick'");
    view1015 = view;
    // Debouncing keeps a quick double tap on back from calling finish twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    OpenFingerprintActivity target = this.target;
    // Nulling target first turns a repeated unbind into an immediate error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.viewGroup = null;

    view1015.setOnClickListener(null);
    view1015 = null;
  }
}

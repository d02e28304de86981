/*
 * Connects UserCenterActivity to its layout: it finds the recycler view, title, right-hand image
 * and refresh layout by id inside a root view, stores them in the activity's fields, and sends
 * clicks on the right-hand image and the back image to the activity's onClick through debouncing
 * listeners. The two clickable views are also kept in this object's own fields so that unbind can
 * remove their listeners later. unbind clears everything it set and may run only once.
 */
package com.edu.eduapp.function.homepage.alumni;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.edu.eduapp.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class UserCenterActivity_ViewBinding implements Unbinder {
  private UserCenterActivity target;

  private View view7f0902df;

  private View view7f090125;

  @UiThread
  public UserCenterActivity_ViewBinding(UserCenterActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set; a required view missing from it makes the lookup throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserCenterActivity_ViewBinding(final UserCenterActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // Kept as a plain View so the same object receives both the cast field and the click listener.
    view = Utils.findRequiredView(source, R.id.img_right2, "field 'img_right2' and method 'onClick'");
    target.img_right2 = Utils.castView(view, R.id.img_right2, "field 'img_right2'", ImageView.class);
    view7f0902df = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.smartRefresh = Utils.findRequiredViewAsType(source, R.id.smartRefresh, "field 'smartRefresh'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onClick'");
    view7f090125 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UserCenterActivity target = this.target;
    // Because target is nulled below, a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.title = null;
    target.img_right2 = null;
    target.smartRefresh = null;

    view7f0902df.setOnClickListener(null);
    view7f0902df = null;
    view7f090125.setOnClickListener(null);
    view7f090125 = null;
  }
}

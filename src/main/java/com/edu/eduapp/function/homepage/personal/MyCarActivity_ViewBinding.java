/*
 * Connects MyCarActivity's title and list fields to views found under a root view, and sends
 * clicks on the back and add buttons to its onClick. The one-argument constructor uses the
 * window's decor view as that root. unbind may run only once: it nulls the fields, removes both
 * listeners, and a second call throws IllegalStateException.
 */
package com.edu.eduapp.function.homepage.personal;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.edu.eduapp.R;

public class MyCarActivity_ViewBinding implements Unbinder {
  private MyCarActivity target;

  /**
   * Both clicked views are kept so that unbind can detach their listeners.
   */
  private View view1015;

  private View view1027;

  public MyCarActivity_ViewBinding(MyCarActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyCarActivity_ViewBinding(final MyCarActivity target, View source) {
    this.target = target;

    View view;
    // If the view is missing or has the wrong type, ButterKnife throws, and the quoted text names
    // the field in the error.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onClick'");
    view1015 = view;
    // A debouncing listener keeps a rapid double tap from running onClick twice, for example
    // opening AddCarActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.addCar, "method 'onClick'");
    view1027 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyCarActivity target = this.target;
    // Clearing target first makes a repeated unbind fail fast instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.recyclerview = null;

    view1015.setOnClickListener(null);
    view1015 = null;
    view1027.setOnClickListener(null);
    view1027 = null;
  }
}

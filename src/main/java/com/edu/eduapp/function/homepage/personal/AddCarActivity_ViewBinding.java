/*
 * Connects AddCarActivity to its layout: five views are stored in the activity's fields, and four
 * views (right_btn, the back button, the province selector and the clear button) send their clicks
 * to the same onClick, which tells them apart by view id. unbind clears the fields, detaches the
 * four listeners and drops this binding's own references. After that it refuses to run again.
 */
package com.edu.eduapp.function.homepage.personal;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ch.ielse.view.SwitchView;

import com.edu.eduapp.R;

public class AddCarActivity_ViewBinding implements Unbinder {
  private AddCarActivity target;

  /**
   * These view references exist only so unbind can detach the listeners; selectProvince and clear
   * have no fields in the activity.
   */
  private View rightBtnView;

  private View imgBackView;

  private View selectProvinceView;

  private View clearView;

  @UiThread
  public AddCarActivity_ViewBinding(AddCarActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddCarActivity_ViewBinding(final AddCarActivity target, View source) {
    this.target = target;

    View view;
    // right_btn is both a field and a click source, so it is looked up once, cast to TextView for
    // the field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.right_btn, "field 'right_btn' and method 'onClick'");
    target.right_btn = Utils.castView(view, R.id.right_btn, "field 'right_btn'", TextView.class);
    rightBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // The field provinceText is bound to the view with id province, so renaming either one means
    // changing this line.
    target.provinceText = Utils.findRequiredViewAsType(source, R.id.province, "field 'provinceText'", TextView.class);
    target.editProvince = Utils.findRequiredViewAsType(source, R.id.editProvince, "field 'editProvince'", EditText.class);
    // SwitchView comes from an outside library; the lookup fails if the layout holds a different
    // view type under switchBtn.
    target.switchBtn = Utils.findRequiredViewAsType(source, R.id.switchBtn, "field 'switchBtn'", SwitchView.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onClick'");
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.selectProvince, "method 'onClick'");
    selectProvinceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear, "method 'onClick'");
    clearView = view;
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
    AddCarActivity target = this.target;
    // Once target is null the references below are already cleared, so a second unbind throws
    // instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.right_btn = null;
    target.title = null;
    target.provinceText = null;
    target.editProvince = null;
    target.switchBtn = null;

    rightBtnView.setOnClickListener(null);
    rightBtnView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    selectProvinceView.setOnClickListener(null);
    selectProvinceView = null;
    clearView.setOnClickListener(null);
    clearView = null;
  }
}

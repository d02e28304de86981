/*
 * Fills a CarAdapter.newCarHolder's four text views (province, two plate parts and delete) from
 * the row view, and clears them again on unbind. Each lookup is required and cast to TextView.
 * unbind may run only once, because it drops the holder reference.
 */
package com.edu.eduapp.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.edu.eduapp.R;

public class CarAdapter$newCarHolder_ViewBinding implements Unbinder {
  private CarAdapter.newCarHolder target;

  public CarAdapter$newCarHolder_ViewBinding(CarAdapter.newCarHolder target, View source) {
    this.target = target;

    // The P, C and H views receive the province, the remaining characters and the first character,
    // as assigned in CarAdapter.onBindViewHolder.
    target.newCar_P = Utils.findRequiredViewAsType(source, R.id.newCar_P, "field 'newCar_P'", TextView.class);
    target.newCar_C = Utils.findRequiredViewAsType(source, R.id.newCar_C, "field 'newCar_C'", TextView.class);
    target.newCar_H = Utils.findRequiredViewAsType(source, R.id.newCar_H, "field 'newCar_H'", TextView.class);
    target.deleteCar = Utils.findRequiredViewAsType(source, R.id.deleteCar, "field 'deleteCar'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarAdapter.newCarHolder target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.newCar_P = null;
    target.newCar_C = null;
    target.newCar_H = null;
    target.deleteCar = null;
  }
}

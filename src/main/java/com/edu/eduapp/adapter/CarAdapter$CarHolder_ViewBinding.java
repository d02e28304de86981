/*
 * Fills a CarAdapter.CarHolder's car and deleteCar text views from the row view, and clears them
 * again on unbind. unbind may run only once, because it drops the holder reference.
 */
package com.edu.eduapp.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.edu.eduapp.R;

public class CarAdapter$CarHolder_ViewBinding implements Unbinder {
  private CarAdapter.CarHolder target;

  public CarAdapter$CarHolder_ViewBinding(CarAdapter.CarHolder target, View source) {
    this.target = target;

    // Both lookups are required; the quoted field name is passed along with each id.
    target.car = Utils.findRequiredViewAsType(source, R.id.car, "field 'car'", TextView.class);
    target.deleteCar = Utils.findRequiredViewAsType(source, R.id.deleteCar, "field 'deleteCar'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarAdapter.CarHolder target = this.target;
    // Throws on a repeated unbind, because target was nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.car = null;
    target.deleteCar = null;
  }
}

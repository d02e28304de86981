/*
 * Binds the views of one location row to its holder and wires a debounced click on the row's item
 * view to the holder's onClick. The unbind method reverses this and may run only once.
 */
package com.edu.eduapp.function.chat.details;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.edu.eduapp.R;

public class CLocationAdapter$LocationHolder_ViewBinding implements Unbinder {
  private CLocationAdapter.LocationHolder target;

  private View itemView;

  public CLocationAdapter$LocationHolder_ViewBinding(final CLocationAdapter.LocationHolder target,
      View source) {
    this.target = target;

    View view;
    // Each lookup is required, so a layout lacking one of these ids fails here rather than leaving
    // a null field.
    target.locationName = Utils.findRequiredViewAsType(source, R.id.locationName, "field 'locationName'", TextView.class);
    target.locationDetails = Utils.findRequiredViewAsType(source, R.id.locationDetails, "field 'locationDetails'", TextView.class);
    target.select = Utils.findRequiredViewAsType(source, R.id.select, "field 'select'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.item, "method 'onClick'");
    itemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    CLocationAdapter.LocationHolder target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.locationName = null;
    target.locationDetails = null;
    target.select = null;

    // Detaching the listener stops a later tap from calling into the released holder.
    itemView.setOnClickListener(null);
    itemView = null;
  }
}

/*
 * Wires a ScanQRActivity to its layout. The constructor looks up the scan view, title and album
 * views and stores them into the activity's fields. It also hooks the album button and the back
 * arrow to the activity's onClick(View), which gets the tapped view so it can tell them apart. The
 * two clickable views are kept in fields so that unbind can detach their listeners.
 */
package com.edu.eduapp.function.homepage.service;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.edu.eduapp.R;

import me.devilsen.czxing.view.ScanView;

public class ScanQRActivity_ViewBinding implements Unbinder {
  private ScanQRActivity target;

  private View view7f0901d7;

  private View view7f09035a;

  public ScanQRActivity_ViewBinding(ScanQRActivity target) {
    // Lookups start at the window's decor view, so they can find any view in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  public ScanQRActivity_ViewBinding(final ScanQRActivity target, View source) {
    this.target = target;

    View view;
    target.mScanView = Utils.findRequiredViewAsType(source, R.id.surface_view_scan, "field 'mScanView'", ScanView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // One view backs both the album field and a click handler, so it is found once and then cast,
    // rather than looked up twice.
    view = Utils.findRequiredView(source, R.id.right_btn, "field 'album' and method 'onClick'");
    target.album = Utils.castView(view, R.id.right_btn, "field 'album'", TextView.class);
    view7f09035a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onClick'");
    view7f0901d7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ScanQRActivity target = this.target;
    // A second call throws instead of doing nothing, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScanView = null;
    target.title = null;
    target.album = null;

    view7f09035a.setOnClickListener(null);
    view7f09035a = null;
    view7f0901d7.setOnClickListener(null);
    view7f0901d7 = null;
  }
}

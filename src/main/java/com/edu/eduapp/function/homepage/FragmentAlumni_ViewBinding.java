/*
 * Binds the fragment's alumniContent field by id, failing when that view is missing or has the
 * wrong type. unbind nulls the field once and throws if it is called again.
 */
package com.edu.eduapp.function.homepage;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.edu.eduapp.R;

public class FragmentAlumni_ViewBinding implements Unbinder {
  private FragmentAlumni target;

  @UiThread
  public FragmentAlumni_ViewBinding(FragmentAlumni target, View source) {
    this.target = target;

    target.alumniContent = Utils.findRequiredViewAsType(source, R.id.alumniContent, "field 'alumniContent'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    FragmentAlumni target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.alumniContent = null;
  }
}

/*
 * Connects AddSetCActivity to its layout: it fills five view fields and sends clicks from
 * right_btn, the back button and the relationship row to the activity's onClick, which switches on
 * the view id. The constructor that takes only the activity searches its window's decor view, so
 * the layout must already be set. unbind nulls the fields, removes the three listeners and can run
 * only once.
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

import com.edu.eduapp.R;

public class AddSetCActivity_ViewBinding implements Unbinder {
  private AddSetCActivity target;

  private View rightBtnView;

  private View imgBackView;

  /**
   * The relationship row has no field in the activity; this reference exists only so unbind can
   * remove its listener.
   */
  private View relationshipView;

  @UiThread
  public AddSetCActivity_ViewBinding(AddSetCActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddSetCActivity_ViewBinding(final AddSetCActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // Looked up once and used twice: cast into the right_btn field and given the click listener.
    view = Utils.findRequiredView(source, R.id.right_btn, "field 'right_btn' and method 'onClick'");
    target.right_btn = Utils.castView(view, R.id.right_btn, "field 'right_btn'", TextView.class);
    rightBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", EditText.class);
    target.userTel = Utils.findRequiredViewAsType(source, R.id.userTel, "field 'userTel'", EditText.class);
    target.RSName = Utils.findRequiredViewAsType(source, R.id.RSName, "field 'RSName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onClick'");
    imgBackView = view;
    // Each click source gets its own debouncing listener, and all of them forward to the single
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relationship, "method 'onClick'");
    relationshipView = view;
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
    AddSetCActivity target = this.target;
    // Clearing target first makes any later unbind throw instead of touching views that are
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.right_btn = null;
    target.userName = null;
    target.userTel = null;
    target.RSName = null;

    rightBtnView.setOnClickListener(null);
    rightBtnView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    relationshipView.setOnClickListener(null);
    relationshipView = null;
  }
}

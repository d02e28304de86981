/*
 * Binds PWLoginActivity's password field, avatar and four clickable views, and routes each click
 * to the activity's onClick through a debouncing listener. Required lookups fail if an id is
 * missing from the layout. unbind clears the fields and listeners and throws if called twice.
 */
package com.edu.eduapp.function.login;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.edu.eduapp.R;
import com.edu.eduapp.widget.CircleImageView;

public class PWLoginActivity_ViewBinding implements Unbinder {
  private PWLoginActivity target;

  /**
   * The clicked views are kept so unbind can remove their listeners.
   */
  private View accountLoginClick;
  private View doubtClick;
  private View finishClick;
  private View otherSwitchClick;

  public PWLoginActivity_ViewBinding(PWLoginActivity activity) {
    // Uses the window's decor view as the root for all lookups.
    this(activity, activity.getWindow().getDecorView());
  }

  public PWLoginActivity_ViewBinding(final PWLoginActivity target, View source) {
    this.target = target;
    target.editPassword = Utils.findRequiredViewAsType(source, R.id.editPassword, "field 'editPassword'", EditText.class);
    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", CircleImageView.class);
    View view = Utils.findRequiredView(source, R.id.accountLogin, "method 'onClick'");
    this.accountLoginClick = view;
    // DebouncingOnClickListener drops repeated clicks that arrive together, so a double tap does
    // not start two logins.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.doubt, "method 'onClick'");
    this.doubtClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.finish, "method 'onClick'");
    this.finishClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.otherSwitch, "method 'onClick'");
    this.otherSwitchClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    PWLoginActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      // target is cleared first, so the binding cannot act on the activity again.
      this.target = null;
      target.editPassword = null;
      target.head = null;
      this.accountLoginClick.setOnClickListener(null);
      this.accountLoginClick = null;
      this.doubtClick.setOnClickListener(null);
      this.doubtClick = null;
      this.finishClick.setOnClickListener(null);
      this.finishClick = null;
      this.otherSwitchClick.setOnClickListener(null);
      this.otherSwitchClick = null;
    }
  }
}

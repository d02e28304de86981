/*
 * Connects a HeaderHolder to the views of the profile header row. The constructor finds each
 * required child by id and fills the holder's seven view fields. It also sends taps on the avatar,
 * add-friend and chat views to the holder's OnClick through debounced listeners. Those three views
 * are kept here so unbind can detach their listeners; unbind clears everything and throws
 * IllegalStateException if called a second time.
 */
package com.edu.eduapp.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.edu.eduapp.R;

public class AlumniAdapter$HeaderHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here is how a repeated unbind is detected.
   */
  private AlumniAdapter.HeaderHolder target;

  private View userHeaderView;

  private View addFriendView;

  private View chatView;

  public AlumniAdapter$HeaderHolder_ViewBinding(AlumniAdapter.HeaderHolder target, View source) {
    this.target = target;

    View view;
    // The description text is only used in the exception thrown when the row has no view with this
    // id.
    view = Utils.findRequiredView(source, R.id.userHeader, "field 'userHeader' and method 'OnClick'");
    // castView checks the found view against ImageView and throws, naming the field, if it has
    // another type.
    target.userHeader = Utils.castView(view, R.id.userHeader, "field 'userHeader'", ImageView.class);
    userHeaderView = view;
    // Debounced, so a tap that follows too closely on a handled one is dropped; all three views
    // share the holder's OnClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", TextView.class);
    target.userSign = Utils.findRequiredViewAsType(source, R.id.userSign, "field 'userSign'", TextView.class);
    target.otherUser = Utils.findRequiredViewAsType(source, R.id.otherUser, "field 'otherUser'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.addFriend, "field 'addFriend' and method 'OnClick'");
    target.addFriend = Utils.castView(view, R.id.addFriend, "field 'addFriend'", TextView.class);
    addFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.chat, "field 'chat' and method 'OnClick'");
    target.chat = Utils.castView(view, R.id.chat, "field 'chat'", TextView.class);
    chatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.allInfo = Utils.findRequiredViewAsType(source, R.id.allInfo, "field 'allInfo'", TextView.class);
  }

  @Override
  public void unbind() {
    AlumniAdapter.HeaderHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userHeader = null;
    target.userName = null;
    target.userSign = null;
    target.otherUser = null;
    target.addFriend = null;
    target.chat = null;
    target.allInfo = null;

    // Listeners are removed from the views themselves, because nulling the fields alone would
    // leave the views still calling into the holder.
    userHeaderView.setOnClickListener(null);
    userHeaderView = null;
    addFriendView.setOnClickListener(null);
    addFriendView = null;
    chatView.setOnClickListener(null);
    chatView = null;
  }
}

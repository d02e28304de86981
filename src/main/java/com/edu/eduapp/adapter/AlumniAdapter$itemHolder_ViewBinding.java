/*
 * Wires an itemHolder to the views of one post row. The constructor looks up each required child
 * by id, stores the typed views in the holder's fields and routes taps on ten views to the
 * holder's single onClick through debounced listeners. Every lookup throws an exception naming the
 * field or method if the layout lacks that id. The views that carry listeners are also kept here,
 * so unbind can detach them. unbind clears the holder's seventeen view fields and all ten
 * listeners, and a second call throws IllegalStateException.
 */
package com.edu.eduapp.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.edu.eduapp.R;
import com.edu.eduapp.widget.ninegrid.NineGridTestLayout;

public class AlumniAdapter$itemHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled; unbind sets it to null, which is how a repeated call is recognised.
   */
  private AlumniAdapter.itemHolder target;

  /**
   * Views with a click listener are held in these fields so unbind can reach them. This includes
   * itemLayout and moreOperation, which have no field in the holder.
   */
  private View headPortraitView;

  private View locationView;

  private View showAllView;

  private View commentNumView;

  private View praiseNumView;

  private View forwardNumView;

  private View forwardContentView;

  private View forwardLayoutView;

  private View itemLayoutView;

  private View moreOperationView;

  public AlumniAdapter$itemHolder_ViewBinding(AlumniAdapter.itemHolder target, View source) {
    this.target = target;

    View view;
    // The description string only appears in the exception message when the row has no view with
    // this id.
    view = Utils.findRequiredView(source, R.id.headPortrait, "field 'headPortrait' and method 'onClick'");
    // castView checks the found view's type and throws, naming the field, if it is not an
    // ImageView.
    target.headPortrait = Utils.castView(view, R.id.headPortrait, "field 'headPortrait'", ImageView.class);
    headPortraitView = view;
    // The debounced listener drops a tap that follows too closely on a handled one, then calls the
    // holder's onClick, which tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.nickName = Utils.findRequiredViewAsType(source, R.id.nickName, "field 'nickName'", TextView.class);
    // Each clickable view follows the same steps: find it, cast it into the holder field, remember
    // it here, then attach the listener.
    view = Utils.findRequiredView(source, R.id.location, "field 'location' and method 'onClick'");
    target.location = Utils.castView(view, R.id.location, "field 'location'", TextView.class);
    locationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.campus = Utils.findRequiredViewAsType(source, R.id.campus, "field 'campus'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    view = Utils.findRequiredView(source, R.id.showAll, "field 'showAll' and method 'onClick'");
    target.showAll = Utils.castView(view, R.id.showAll, "field 'showAll'", TextView.class);
    showAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Both picture grids are custom NineGridTestLayout views, so the type check here is against
    // that class.
    target.nineGridLayout = Utils.findRequiredViewAsType(source, R.id.nineGridLayout, "field 'nineGridLayout'", NineGridTestLayout.class);
    target.label = Utils.findRequiredViewAsType(source, R.id.label, "field 'label'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    view = Utils.findRequiredView(source, R.id.commentNum, "field 'commentNum' and method 'onClick'");
    target.commentNum = Utils.castView(view, R.id.commentNum, "field 'commentNum'", TextView.class);
    commentNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.praiseNum, "field 'praiseNum' and method 'onClick'");
    target.praiseNum = Utils.castView(view, R.id.praiseNum, "field 'praiseNum'", TextView.class);
    praiseNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.forwardNum, "field 'forwardNum' and method 'onClick'");
    target.forwardNum = Utils.castView(view, R.id.forwardNum, "field 'forwardNum'", TextView.class);
    forwardNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The holder field dividing is filled from the view with id commmentLayout; renaming either
    // side must keep this pairing.
    target.dividing = Utils.findRequiredViewAsType(source, R.id.commmentLayout, "field 'dividing'", LinearLayout.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.forwardLayout, "field 'forwardLayout' and method 'onClick'");
    target.forwardLayout = Utils.castView(view, R.id.forwardLayout, "field 'forwardLayout'", LinearLayout.class);
    forwardLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.forwardContent, "field 'forwardContent' and method 'onClick'");
    target.forwardContent = Utils.castView(view, R.id.forwardContent, "field 'forwardContent'", TextView.class);
    forwardContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.forwardNineGridLayout = Utils.findRequiredViewAsType(source, R.id.forwardNineGridLayout, "field 'forwardNineGridLayout'", NineGridTestLayout.class);
    // itemLayout and moreOperation get only a click listener and no holder field, so their lookup
    // description names just the method.
    view = Utils.findRequiredView(source, R.id.itemLayout, "method 'onClick'");
    itemLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.moreOperation, "method 'onClick'");
    moreOperationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Reading target into a local first lets the field be cleared before the holder's views are
    // released.
    AlumniAdapter.itemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the holder's references to every bound view of the row.
    target.headPortrait = null;
    target.nickName = null;
    target.location = null;
    target.campus = null;
    target.content = null;
    target.showAll = null;
    target.nineGridLayout = null;
    target.label = null;
    target.time = null;
    target.commentNum = null;
    target.praiseNum = null;
    target.forwardNum = null;
    target.dividing = null;
    target.recyclerview = null;
    target.forwardLayout = null;
    target.forwardContent = null;
    target.forwardNineGridLayout = null;

    // Each listener is detached before its reference is dropped, so the views stop calling into
    // the holder.
    headPortraitView.setOnClickListener(null);
    headPortraitView = null;
    locationView.setOnClickListener(null);
    locationView = null;
    showAllView.setOnClickListener(null);
    showAllView = null;
    commentNumView.setOnClickListener(null);
    commentNumView = null;
    praiseNumView.setOnClickListener(null);
    praiseNumView = null;
    forwardNumView.setOnClickListener(null);
    forwardNumView = null;
    forwardContentView.setOnClickListener(null);
    forwardContentView = null;
    forwardLayoutView.setOnClickListener(null);
    forwardLayoutView = null;
    itemLayoutView.setOnClickListener(null);
    itemLayoutView = null;
    moreOperationView.setOnClickListener(null);
    moreOperationView = null;
  }
}

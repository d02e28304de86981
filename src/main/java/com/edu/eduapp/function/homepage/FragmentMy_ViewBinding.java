/*
 * Connects FragmentMy to the views of its layout. The constructor finds each view by id and either
 * stores it in a field of the target, hooks a debounced click listener that forwards to
 * target.onClick, or, for headPortrait, both. unbind undoes it all: it nulls the target's view
 * fields, detaches every listener and drops the target, so a second call throws
 * IllegalStateException.
 */
package com.edu.eduapp.function.homepage;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.edu.eduapp.R;
import com.zhy.view.flowlayout.FlowLayout;

/**
 * Binds FragmentMy's views in its layout; every row and the avatar go to onClick, which dispatches
 * on the view id.
 */
public class FragmentMy_ViewBinding implements Unbinder {
  /**
   * Non-null from the constructor until unbind; unbind takes null to mean the bindings are already
   * cleared.
   */
  private FragmentMy target;

  /**
   * The click-only views are kept here, not on the target, only so unbind can remove their
   * listeners.
   */
  private View pushSettingView;

  private View invoiceView;

  private View userInfoView;

  private View contactView;

  private View proveView;

  private View faceFingerprintView;

  private View helperView;

  private View aboutAppView;

  private View clearView;

  private View logoutView;

  private View alumniCircleView;

  private View headPortraitView;

  @UiThread
  public FragmentMy_ViewBinding(final FragmentMy target, View source) {
    this.target = target;

    // One local reused for each lookup that needs a listener.
    View view;
    // headPortrait is both a field and a click target.
    view = Utils.findRequiredView(source, R.id.headPortrait, "field 'headPortrait' and method 'onClick'");
    // castView also checks that the view really is an ImageView.
    target.headPortrait = Utils.castView(view, R.id.headPortrait, "field 'headPortrait'", ImageView.class);
    headPortraitView = view;
    // The debouncing listener drops further clicks in quick succession, so one tap does not run
    // onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These views are only displayed: stored on the target with no listener.
    target.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", TextView.class);
    target.flowRoles = Utils.findRequiredViewAsType(source, R.id.flowRoles, "field 'flowRoles'", FlowLayout.class);
    target.organization = Utils.findRequiredViewAsType(source, R.id.organization, "field 'organization'", TextView.class);
    target.orgName = Utils.findRequiredViewAsType(source, R.id.orgName, "field 'orgName'", TextView.class);
    target.account = Utils.findRequiredViewAsType(source, R.id.account, "field 'account'", TextView.class);
    target.provName = Utils.findRequiredViewAsType(source, R.id.provName, "field 'provName'", TextView.class);
    target.userAccount = Utils.findRequiredViewAsType(source, R.id.userAccount, "field 'userAccount'", TextView.class);
    target.organizationLayout = Utils.findRequiredViewAsType(source, R.id.organizationLayout, "field 'organizationLayout'", LinearLayout.class);
    target.userStatus = Utils.findRequiredViewAsType(source, R.id.userStatus, "field 'userStatus'", TextView.class);
    target.openCas = Utils.findRequiredViewAsType(source, R.id.openCas, "field 'openCas'", LinearLayout.class);
    // From here on each view only gets a click listener; its own clicks all land in the same
    // onClick, which must tell them apart by id.
    view = Utils.findRequiredView(source, R.id.pushSetting, "method 'onClick'");
    pushSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.invoice, "method 'onClick'");
    invoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.userInfo, "method 'onClick'");
    userInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.contact, "method 'onClick'");
    contactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.prove, "method 'onClick'");
    proveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.faceFingerprint, "method 'onClick'");
    faceFingerprintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.helper, "method 'onClick'");
    helperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.aboutApp, "method 'onClick'");
    aboutAppView = view;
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
    view = Utils.findRequiredView(source, R.id.logout, "method 'onClick'");
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.alumniCircle, "method 'onClick'");
    alumniCircleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * A subclass that overrides unbind must call this one, or the fields and listeners stay bound.
   */
  @Override
  @CallSuper
  public void unbind() {
    FragmentMy target = this.target;
    // Guards against a second unbind, which would otherwise null fields that are already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later call finds null and hits the guard.
    this.target = null;

    // Nulling the target's fields lets the views go when the fragment outlives its view.
    target.headPortrait = null;
    target.userName = null;
    target.flowRoles = null;
    target.organization = null;
    target.orgName = null;
    target.account = null;
    target.provName = null;
    target.userAccount = null;
    target.organizationLayout = null;
    target.userStatus = null;
    target.openCas = null;

    // Removing listeners stops the views from keeping the fragment reachable through the
    // forwarding listeners.
    pushSettingView.setOnClickListener(null);
    pushSettingView = null;
    invoiceView.setOnClickListener(null);
    invoiceView = null;
    userInfoView.setOnClickListener(null);
    userInfoView = null;
    contactView.setOnClickListener(null);
    contactView = null;
    proveView.setOnClickListener(null);
    proveView = null;
    faceFingerprintView.setOnClickListener(null);
    faceFingerprintView = null;
    helperView.setOnClickListener(null);
    helperView = null;
    aboutAppView.setOnClickListener(null);
    aboutAppView = null;
    clearView.setOnClickListener(null);
    clearView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
    alumniCircleView.setOnClickListener(null);
    alumniCircleView = null;
    // The head portrait, bound first, is released last; the order carries no meaning.
    headPortraitView.setOnClickListener(null);
    headPortraitView = null;
  }
}

/*
 * Binds ChangePhoneActivity's phone and code fields, its clear layout, and its commit and get-code
 * TextViews from the given view tree, and routes clicks on the last three to onBindClick. Each
 * lookup throws if the view is missing or has the wrong type. unbind nulls the fields and removes
 * the three click listeners, and a second call throws.
 */
package com.sx.rider.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sx.rider.R;

public class ChangePhoneActivity_ViewBinding implements Unbinder {
  private ChangePhoneActivity target;

  private View clearView;

  private View tvCommitView;

  private View tvGetCodeView;

  /**
   * Searches from the window's decor view, so the activity's layout must already be in place
   * before binding.
   */
  public ChangePhoneActivity_ViewBinding(ChangePhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChangePhoneActivity_ViewBinding(ChangePhoneActivity target, View source) {
    this.target = target;

    View view;
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    // One lookup serves both the field, after casting to RelativeLayout, and the click target,
    // which is kept in clearView so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.clear, "field 'clear' and method 'onBindClick'");
    target.clear = Utils.castView(view, R.id.clear, "field 'clear'", RelativeLayout.class);
    clearView = view;
    // Butter Knife's debouncing listener skips clicks that arrive while an earlier bound click is
    // still being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBindClick(p0);
      }
    });
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_commit, "field 'tvCommit' and method 'onBindClick'");
    target.tvCommit = Utils.castView(view, R.id.tv_commit, "field 'tvCommit'", TextView.class);
    tvCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBindClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'onBindClick'");
    target.tvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
    tvGetCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBindClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A local copy lets the fields be cleared after this.target is nulled, so a repeated unbind
    // throws.
    ChangePhoneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhone = null;
    target.clear = null;
    target.etCode = null;
    target.tvCommit = null;
    target.tvGetCode = null;

    // Removing the listeners stops clicks on these views from reaching the activity after unbind.
    clearView.setOnClickListener(null);
    clearView = null;
    tvCommitView.setOnClickListener(null);
    tvCommitView = null;
    tvGetCodeView.setOnClickListener(null);
    tvGetCodeView = null;
  }
}

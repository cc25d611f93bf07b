/*
 * Connects RealNameAuthentication's views to its fields by resource id. Clicks on the re-upload
 * label, the card image and the submit label are sent to onBindClick through debouncing listeners.
 * The three views that receive listeners are also kept in the view7f… fields so unbind can detach
 * them. unbind clears the target, nulls every bound field and removes the listeners, and a second
 * call throws IllegalStateException.
 */
package com.sx.rider.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sx.rider.R;

public class RealNameAuthentication_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null here marks the bindings as already
   * released.
   */
  private RealNameAuthentication target;

  private View view7f0902cc;

  private View view7f090149;

  private View view7f0902d5;

  @UiThread
  public RealNameAuthentication_ViewBinding(RealNameAuthentication target) {
    // Binds against the activity's decor view, so every id is looked up in the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RealNameAuthentication_ViewBinding(final RealNameAuthentication target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout. The description string names
    // the field and the method for that error message.
    view = Utils.findRequiredView(source, R.id.tv_anew_auth_upload, "field 'tvAnewAuthUpload' and method 'onBindClick'");
    target.tvAnewAuthUpload = Utils.castView(view, R.id.tv_anew_auth_upload, "field 'tvAnewAuthUpload'", TextView.class);
    view7f0902cc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBindClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_idcard, "field 'ivIdcard' and method 'onBindClick'");
    target.ivIdcard = Utils.castView(view, R.id.iv_idcard, "field 'ivIdcard'", ImageView.class);
    view7f090149 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBindClick(v);
      }
    });
    // These three views get fields only and no click listener, so they are not kept for unbind.
    target.ivIconIdcard = Utils.findRequiredViewAsType(source, R.id.iv_icon_idcard, "field 'ivIconIdcard'", ImageView.class);
    target.etUserName = Utils.findRequiredViewAsType(source, R.id.et_user_name, "field 'etUserName'", EditText.class);
    target.etIdcard = Utils.findRequiredViewAsType(source, R.id.et_idcard, "field 'etIdcard'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_commit, "field 'tvCommit' and method 'onBindClick'");
    target.tvCommit = Utils.castView(view, R.id.tv_commit, "field 'tvCommit'", TextView.class);
    view7f0902d5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBindClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RealNameAuthentication target = this.target;
    // Clearing target before anything else makes a repeated unbind fail immediately instead of
    // touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAnewAuthUpload = null;
    target.ivIdcard = null;
    target.ivIconIdcard = null;
    target.etUserName = null;
    target.etIdcard = null;
    target.tvCommit = null;

    // Detaches each listener so the views no longer call back into the released activity.
    view7f0902cc.setOnClickListener(null);
    view7f0902cc = null;
    view7f090149.setOnClickListener(null);
    view7f090149 = null;
    view7f0902d5.setOnClickListener(null);
    view7f0902d5 = null;
  }
}

/*
 * Wires MineInfoActivity's annotated fields and click handler to views found under a root view,
 * and undoes that wiring in unbind. The constructor looks up each required view by id and casts it
 * to the field's type. Rows bound to onBindClick get a DebouncingOnClickListener and are kept in
 * private fields. unbind nulls the activity's fields and detaches those listeners, and it can run
 * only once per binding.
 */
package com.sx.rider.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.sx.rider.R;

public class MineInfoActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null marks a binding that was already released.
   */
  private MineInfoActivity target;

  /**
   * These views are kept so that unbind can remove their click listeners, including rows that have
   * no field on the activity.
   */
  private View llIdCardView;
  private View llUserNameView;
  private View llHeaderView;
  private View llChangePhoneView;
  private View llChangePasswordView;

  public MineInfoActivity_ViewBinding(MineInfoActivity target) {
    // Uses the window's decor view as the root, so every id is looked up across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public MineInfoActivity_ViewBinding(final MineInfoActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field in the error thrown when the id is missing or has the
    // wrong type.
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", RoundedImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvIdCard = Utils.findRequiredViewAsType(source, R.id.tv_id_card, "field 'tvIdCard'", TextView.class);
    // The view is looked up once and then cast, because it serves both the field and the click
    // listener.
    view = Utils.findRequiredView(source, R.id.ll_id_card, "field 'llIdCard' and method 'onBindClick'");
    target.llIdCard = Utils.castView(view, R.id.ll_id_card, "field 'llIdCard'", LinearLayout.class);
    llIdCardView = view;
    // Repeat clicks that arrive before the debounce resets are ignored, so a quick double tap
    // calls onBindClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBindClick(p0);
      }
    });
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.ivNameRight = Utils.findRequiredViewAsType(source, R.id.iv_name_right, "field 'ivNameRight'", ImageView.class);
    target.ivIdCardRight = Utils.findRequiredViewAsType(source, R.id.iv_idCard_right, "field 'ivIdCardRight'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_user_name, "field 'llUserName' and method 'onBindClick'");
    target.llUserName = Utils.castView(view, R.id.ll_user_name, "field 'llUserName'", LinearLayout.class);
    llUserNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBindClick(p0);
      }
    });
    // The header, phone and password rows only take clicks and have no field on the activity.
    view = Utils.findRequiredView(source, R.id.ll_header, "method 'onBindClick'");
    llHeaderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBindClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_change_phone, "method 'onBindClick'");
    llChangePhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBindClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_change_password, "method 'onBindClick'");
    llChangePasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBindClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MineInfoActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeader = null;
    target.tvUserName = null;
    target.tvIdCard = null;
    target.llIdCard = null;
    target.tvPhone = null;
    target.ivNameRight = null;
    target.ivIdCardRight = null;
    target.llUserName = null;

    // Listeners are removed so the views stop referring to the released activity.
    llIdCardView.setOnClickListener(null);
    llIdCardView = null;
    llUserNameView.setOnClickListener(null);
    llUserNameView = null;
    llHeaderView.setOnClickListener(null);
    llHeaderView = null;
    llChangePhoneView.setOnClickListener(null);
    llChangePhoneView = null;
    llChangePasswordView.setOnClickListener(null);
    llChangePasswordView = null;
  }
}

/*
 * Wires MainUserFragment's views in one pass over its inflated layout. Each bound field is looked
 * up by id and cast to its type, and one shared debounced listener sends the six entry clicks to
 * onBindClick. The constructor needs the inflated root, and unbind() may run once, since a second
 * call throws. After unbind() the fragment's view fields are null and the entry views no longer
 * call into it.
 */
package com.sx.rider.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sx.rider.R;

/**
 * Binds the rider and figure views and routes the six entry clicks to onBindClick; the click views
 * are kept so unbind() can detach them.
 */
public class MainUserFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind(); a null here is how a second unbind() is
   * detected.
   */
  private MainUserFragment target;

  /**
   * These six views are used only for clicks, so the binding keeps them to remove their listeners
   * later.
   */
  private View llMineInfoView;
  private View tvWithdrawView;
  private View tvEarningsDetailView;
  private View tvWithdrawRecordView;
  private View tvPrivatePolicyView;
  private View tvCancelAccountView;

  /**
   * The target is final so the listener below can call back into it.
   */
  public MainUserFragment_ViewBinding(final MainUserFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, with the description
    // string naming the field in the error.
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvTodayOrderNum = Utils.findRequiredViewAsType(source, R.id.tv_today_order_num, "field 'tvTodayOrderNum'", TextView.class);
    target.tvUnSettlementAmount = Utils.findRequiredViewAsType(source, R.id.tv_un_settlement_amount, "field 'tvUnSettlementAmount'", TextView.class);
    target.tvOnTimeRate = Utils.findRequiredViewAsType(source, R.id.tv_on_time_rate, "field 'tvOnTimeRate'", TextView.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    target.tvWithdrawableBalance = Utils.findRequiredViewAsType(source, R.id.tv_withdrawable_balance, "field 'tvWithdrawableBalance'", TextView.class);
    // ButterKnife's debouncing listener ignores further clicks until the main thread has handled
    // the one already accepted, so a fast double tap on withdraw yields one onBindClick call.
    DebouncingOnClickListener listener = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBindClick(p0);
      }
    };
    // The description names onBindClick in the error raised if this clickable view is missing.
    llMineInfoView = Utils.findRequiredView(source, R.id.ll_mine_info, "method 'onBindClick'");
    llMineInfoView.setOnClickListener(listener);
    tvWithdrawView = Utils.findRequiredView(source, R.id.tv_withdraw, "method 'onBindClick'");
    tvWithdrawView.setOnClickListener(listener);
    tvEarningsDetailView = Utils.findRequiredView(source, R.id.tv_earnings_detail, "method 'onBindClick'");
    tvEarningsDetailView.setOnClickListener(listener);
    tvWithdrawRecordView = Utils.findRequiredView(source, R.id.tv_withdraw_record, "method 'onBindClick'");
    tvWithdrawRecordView.setOnClickListener(listener);
    tvPrivatePolicyView = Utils.findRequiredView(source, R.id.tv_private_policy, "method 'onBindClick'");
    tvPrivatePolicyView.setOnClickListener(listener);
    tvCancelAccountView = Utils.findRequiredView(source, R.id.tv_cancel_account, "method 'onBindClick'");
    tvCancelAccountView.setOnClickListener(listener);
  }

  @Override
  public void unbind() {
    MainUserFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a second unbind() hits the check above and throws.
    this.target = null;

    // Nulls the fragment's view fields so it no longer refers to the views after unbinding.
    target.ivHeader = null;
    target.tvUserName = null;
    target.tvPhone = null;
    target.tvTodayOrderNum = null;
    target.tvUnSettlementAmount = null;
    target.tvOnTimeRate = null;
    target.tvBalance = null;
    target.tvWithdrawableBalance = null;

    // Removes each click listener before dropping the view, so a late click on a view that is
    // still attached cannot reach onBindClick.
    llMineInfoView.setOnClickListener(null);
    llMineInfoView = null;
    tvWithdrawView.setOnClickListener(null);
    tvWithdrawView = null;
    tvEarningsDetailView.setOnClickListener(null);
    tvEarningsDetailView = null;
    tvWithdrawRecordView.setOnClickListener(null);
    tvWithdrawRecordView = null;
    tvPrivatePolicyView.setOnClickListener(null);
    tvPrivatePolicyView = null;
    tvCancelAccountView.setOnClickListener(null);
    tvCancelAccountView = null;
  }
}

/*
 * Attaches the views of a HomeDeliveryFinishDetailActivity to its fields by resource id, and
 * routes clicks on the "more" and back views to the activity's onClick. The constructor does all
 * of the lookups and listener setup. unbind() reverses it: it clears every field and detaches both
 * listeners, and it may run only once per binding. The two view7f… fields exist so that unbind can
 * reach the clickable views after the constructor has finished.
 */
package com.sx.rider.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sx.rider.R;

public class HomeDeliveryFinishDetailActivity_ViewBinding implements Unbinder {
  private HomeDeliveryFinishDetailActivity target;

  /**
   * Holds the "more" view so that unbind can remove its click listener later.
   */
  private View view7f0901ad;

  /**
   * Holds the back view, which has no field on the activity and is kept here only so unbind can
   * detach its listener.
   */
  private View view7f090068;

  /**
   * Uses the window's decor view as the search root, so the ids are looked up across the
   * activity's whole window.
   */
  public HomeDeliveryFinishDetailActivity_ViewBinding(HomeDeliveryFinishDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HomeDeliveryFinishDetailActivity_ViewBinding(final HomeDeliveryFinishDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted field text is used in that error message.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'rlTitle'", RelativeLayout.class);
    target.ivBackBlack = Utils.findRequiredViewAsType(source, R.id.ic_back_black, "field 'ivBackBlack'", ImageView.class);
    // vTitleWhite is bound as a plain View, so no cast check is made.
    target.vTitleWhite = Utils.findRequiredView(source, R.id.title_white, "field 'vTitleWhite'");
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'tvTitleName'", TextView.class);
    target.tvTakeName = Utils.findRequiredViewAsType(source, R.id.take_name, "field 'tvTakeName'", TextView.class);
    target.tvTakeAddress = Utils.findRequiredViewAsType(source, R.id.take_address, "field 'tvTakeAddress'", TextView.class);
    target.tvGiveName = Utils.findRequiredViewAsType(source, R.id.give_name, "field 'tvGiveName'", TextView.class);
    target.tvGiveAddress = Utils.findRequiredViewAsType(source, R.id.give_address, "field 'tvGiveAddress'", TextView.class);
    target.tvOrderId = Utils.findRequiredViewAsType(source, R.id.tv_order_id, "field 'tvOrderId'", TextView.class);
    // The "more" view serves both as a field and as a click target, so it is fetched once and then
    // cast.
    view = Utils.findRequiredView(source, R.id.more, "field 'tvMore' and method 'onClick'");
    target.tvMore = Utils.castView(view, R.id.more, "field 'tvMore'", TextView.class);
    view7f0901ad = view;
    // ButterKnife's DebouncingOnClickListener filters rapid repeated clicks before passing the
    // view on to the activity's shared onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'tvTime'", TextView.class);
    target.tvDistributionMode = Utils.findRequiredViewAsType(source, R.id.distribution_mode, "field 'tvDistributionMode'", TextView.class);
    target.tvRemark = Utils.findRequiredViewAsType(source, R.id.remark, "field 'tvRemark'", TextView.class);
    target.tvOrderPrice = Utils.findRequiredViewAsType(source, R.id.order_price, "field 'tvOrderPrice'", TextView.class);
    target.tvFreight = Utils.findRequiredViewAsType(source, R.id.freight, "field 'tvFreight'", TextView.class);
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.total_price, "field 'tvTotalPrice'", TextView.class);
    target.tvPrefix = Utils.findRequiredViewAsType(source, R.id.prefix, "field 'tvPrefix'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'tvContent'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'tvPrice'", TextView.class);
    // The back view is only a click target; the description names just the method.
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    view7f090068 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HomeDeliveryFinishDetailActivity target = this.target;
    // A second unbind call fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.nestedScrollView = null;
    target.rlTitle = null;
    target.ivBackBlack = null;
    target.vTitleWhite = null;
    target.tvTitleName = null;
    target.tvTakeName = null;
    target.tvTakeAddress = null;
    target.tvGiveName = null;
    target.tvGiveAddress = null;
    target.tvOrderId = null;
    target.tvMore = null;
    target.tvTime = null;
    target.tvDistributionMode = null;
    target.tvRemark = null;
    target.tvOrderPrice = null;
    target.tvFreight = null;
    target.tvTotalPrice = null;
    target.tvPrefix = null;
    target.tvContent = null;
    target.tvPrice = null;

    // Removing the listeners drops the anonymous listeners, which hold a reference to the
    // activity.
    view7f0901ad.setOnClickListener(null);
    view7f0901ad = null;
    view7f090068.setOnClickListener(null);
    view7f090068 = null;
  }
}

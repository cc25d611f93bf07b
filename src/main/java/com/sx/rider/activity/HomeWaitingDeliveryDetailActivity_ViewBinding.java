/*
 * Copies each view of the waiting-delivery detail layout into the activity's fields, failing with
 * a descriptive exception when a required id is missing or has the wrong type. The clickable views
 * are stored in this binding's own fields, so unbind() can detach their listeners after it has
 * nulled the activity's fields.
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

/**
 * Binds the views of HomeWaitingDeliveryDetailActivity by id and routes five clickable views to
 * target.onClick; unbind() undoes both and may run only once.
 */
public class HomeWaitingDeliveryDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), which is how a second unbind() is detected.
   */
  private HomeWaitingDeliveryDetailActivity target;

  /**
   * Kept so unbind() can remove the listener; the same view also sits in target.tvMore.
   */
  private View viewMore;

  /**
   * These click-only views have no activity field, so this binding is the only place that can
   * clear their listeners.
   */
  private View viewTakeDelivery;

  private View viewBack;

  private View viewNavigation;

  private View viewTakeTelephone;

  public HomeWaitingDeliveryDetailActivity_ViewBinding(HomeWaitingDeliveryDetailActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public HomeWaitingDeliveryDetailActivity_ViewBinding(final HomeWaitingDeliveryDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException, naming the field in its message, when the id is absent from
    // the layout or the view has another type.
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'rlTitle'", RelativeLayout.class);
    target.tvPrefix = Utils.findRequiredViewAsType(source, R.id.prefix, "field 'tvPrefix'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'tvContent'", TextView.class);
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'tvTitleName'", TextView.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    target.ivBackBlack = Utils.findRequiredViewAsType(source, R.id.ic_back_black, "field 'ivBackBlack'", ImageView.class);
    // vTitleWhite is declared as a plain View, so it is looked up without a cast.
    target.vTitleWhite = Utils.findRequiredView(source, R.id.title_white, "field 'vTitleWhite'");
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.number, "field 'tvNumber'", TextView.class);
    target.tvTakeName = Utils.findRequiredViewAsType(source, R.id.take_name, "field 'tvTakeName'", TextView.class);
    target.tvTakeAddress = Utils.findRequiredViewAsType(source, R.id.take_address, "field 'tvTakeAddress'", TextView.class);
    target.tvTakeDistance = Utils.findRequiredViewAsType(source, R.id.take_distance, "field 'tvTakeDistance'", TextView.class);
    target.tvGiveName = Utils.findRequiredViewAsType(source, R.id.give_name, "field 'tvGiveName'", TextView.class);
    target.tvGiveAddress = Utils.findRequiredViewAsType(source, R.id.give_address, "field 'tvGiveAddress'", TextView.class);
    target.tvGiveDistance = Utils.findRequiredViewAsType(source, R.id.give_distance, "field 'tvGiveDistance'", TextView.class);
    target.tvDistributionMode = Utils.findRequiredViewAsType(source, R.id.distribution_mode, "field 'tvDistributionMode'", TextView.class);
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.total_price, "field 'tvTotalPrice'", TextView.class);
    // R.id.more is both a bound field and a click source, so it is looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.more, "field 'tvMore' and method 'onClick'");
    target.tvMore = Utils.castView(view, R.id.more, "field 'tvMore'", TextView.class);
    viewMore = view;
    // The debouncing listener drops a rapid repeat click, so a double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvOrderId = Utils.findRequiredViewAsType(source, R.id.tv_order_id, "field 'tvOrderId'", TextView.class);
    target.tvFreight = Utils.findRequiredViewAsType(source, R.id.freight, "field 'tvFreight'", TextView.class);
    target.tvRemark = Utils.findRequiredViewAsType(source, R.id.remark, "field 'tvRemark'", TextView.class);
    target.tvOrderPrice = Utils.findRequiredViewAsType(source, R.id.order_price, "field 'tvOrderPrice'", TextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'tvTime'", TextView.class);
    // take_delivery, back, navigation and take_telephone are looked up only to attach the
    // listener; no activity field receives them.
    view = Utils.findRequiredView(source, R.id.take_delivery, "method 'onClick'");
    viewTakeDelivery = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.navigation, "method 'onClick'");
    viewNavigation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.take_telephone, "method 'onClick'");
    viewTakeTelephone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HomeWaitingDeliveryDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any use of these fields in the activity throws NullPointerException, so unbind()
    // must follow the activity's last view access.
    target.rlTitle = null;
    target.tvPrefix = null;
    target.tvContent = null;
    target.tvTitleName = null;
    target.nestedScrollView = null;
    target.ivBackBlack = null;
    target.vTitleWhite = null;
    target.tvNumber = null;
    target.tvTakeName = null;
    target.tvTakeAddress = null;
    target.tvTakeDistance = null;
    target.tvGiveName = null;
    target.tvGiveAddress = null;
    target.tvGiveDistance = null;
    target.tvDistributionMode = null;
    target.tvTotalPrice = null;
    target.tvMore = null;
    target.tvOrderId = null;
    target.tvFreight = null;
    target.tvRemark = null;
    target.tvOrderPrice = null;
    target.recyclerview = null;
    target.tvTime = null;

    // Removing each listener releases its anonymous class and the captured reference to the
    // activity.
    viewMore.setOnClickListener(null);
    viewMore = null;
    viewTakeDelivery.setOnClickListener(null);
    viewTakeDelivery = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewNavigation.setOnClickListener(null);
    viewNavigation = null;
    viewTakeTelephone.setOnClickListener(null);
    viewTakeTelephone = null;
  }
}

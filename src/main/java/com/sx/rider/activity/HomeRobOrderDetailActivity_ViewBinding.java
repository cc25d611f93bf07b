/*
 * Binds the view fields of HomeRobOrderDetailActivity to widgets looked up by id in a layout tree,
 * and sends clicks on five widgets to the activity's single onClick method. The one-argument
 * constructor searches the window's decor view, and the two-argument constructor does the lookups.
 * Each lookup is required, so a missing id or a widget of the wrong class makes construction
 * throw. The widgets that get listeners are kept in fields so that unbind can detach them later.
 * unbind may run only once: it nulls every bound field on the activity and removes the click
 * listeners.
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

public class HomeRobOrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only while the bindings are live; unbind clears it, and that is how a second unbind
   * is detected.
   */
  private HomeRobOrderDetailActivity target;

  /**
   * This field and the four below are kept only so that unbind can remove their listeners.
   */
  private View moreView;

  private View backView;

  private View giveNavigationView;

  private View takeNavigationView;

  private View robOrderView;

  public HomeRobOrderDetailActivity_ViewBinding(HomeRobOrderDetailActivity target) {
    // The decor view is the search root, so the activity's content view must already be set or
    // every required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  public HomeRobOrderDetailActivity_ViewBinding(final HomeRobOrderDetailActivity target,
      View source) {
    this.target = target;

    // A scratch variable reused for each widget that gets a click listener.
    View view;
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    // The field name does not match the id here: rlTitle comes from R.id.title, so renaming layout
    // ids means checking these pairs.
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'rlTitle'", RelativeLayout.class);
    target.ivBackBlack = Utils.findRequiredViewAsType(source, R.id.ic_back_black, "field 'ivBackBlack'", ImageView.class);
    // No class is given, so this is kept as a plain View with no type check.
    target.vTitleWhite = Utils.findRequiredView(source, R.id.title_white, "field 'vTitleWhite'");
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'tvTitleName'", TextView.class);
    target.tvTakeDistance = Utils.findRequiredViewAsType(source, R.id.take_distance, "field 'tvTakeDistance'", TextView.class);
    target.tvTakeName = Utils.findRequiredViewAsType(source, R.id.take_name, "field 'tvTakeName'", TextView.class);
    target.tvTakeAddress = Utils.findRequiredViewAsType(source, R.id.take_address, "field 'tvTakeAddress'", TextView.class);
    target.tvGiveDistance = Utils.findRequiredViewAsType(source, R.id.give_distance, "field 'tvGiveDistance'", TextView.class);
    target.tvGiveName = Utils.findRequiredViewAsType(source, R.id.give_name, "field 'tvGiveName'", TextView.class);
    target.tvGiveAddress = Utils.findRequiredViewAsType(source, R.id.give_address, "field 'tvGiveAddress'", TextView.class);
    target.tvOrderId = Utils.findRequiredViewAsType(source, R.id.tv_order_id, "field 'tvOrderId'", TextView.class);
    // The description names both the field and the method, so a missing-view error says which
    // binding needed it.
    view = Utils.findRequiredView(source, R.id.more, "field 'tvMore' and method 'onClick'");
    // Checks that the widget already found is a TextView before it is stored in the field.
    target.tvMore = Utils.castView(view, R.id.more, "field 'tvMore'", TextView.class);
    moreView = view;
    // The debouncing listener drops a click that arrives before the previous one has finished
    // being handled, so a quick double tap does not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five listeners call the same onClick, so the activity must tell the sources apart by
        // the id of the view passed in.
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
    // The back, navigation and rob_order widgets have no field on the activity; they are looked up
    // only to attach a listener.
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.give_navigation, "method 'onClick'");
    giveNavigationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.take_navigation, "method 'onClick'");
    takeNavigationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rob_order, "method 'onClick'");
    robOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HomeRobOrderDetailActivity target = this.target;
    // A second call reaches here with target already null and throws, so callers must unbind
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.nestedScrollView = null;
    target.rlTitle = null;
    target.ivBackBlack = null;
    target.vTitleWhite = null;
    target.tvTitleName = null;
    target.tvTakeDistance = null;
    target.tvTakeName = null;
    target.tvTakeAddress = null;
    target.tvGiveDistance = null;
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

    // Removing the listeners stops these views from keeping the anonymous listeners, which capture
    // the activity, after unbinding.
    moreView.setOnClickListener(null);
    moreView = null;
    backView.setOnClickListener(null);
    backView = null;
    giveNavigationView.setOnClickListener(null);
    giveNavigationView = null;
    takeNavigationView.setOnClickListener(null);
    takeNavigationView = null;
    robOrderView.setOnClickListener(null);
    robOrderView = null;
  }
}

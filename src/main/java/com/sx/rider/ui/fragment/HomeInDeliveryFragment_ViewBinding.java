/*
 * Assigns HomeInDeliveryFragment's three view fields from views looked up by id in the inflated
 * layout, and clears them again in unbind.
 */
package com.sx.rider.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorbera.framework.ui.widgets.MultiStateView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sx.rider.R;

public class HomeInDeliveryFragment_ViewBinding implements Unbinder {
  private HomeInDeliveryFragment target;

  public HomeInDeliveryFragment_ViewBinding(HomeInDeliveryFragment target, View source) {
    this.target = target;

    // If the id is missing or the view has another type, the lookup fails, and the quoted field
    // name labels that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.multiStateView = Utils.findRequiredViewAsType(source, R.id.multiStateView, "field 'multiStateView'", MultiStateView.class);
  }

  @Override
  public void unbind() {
    HomeInDeliveryFragment target = this.target;
    // target is nulled by the first unbind, so a second call throws; each binding can be released
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.multiStateView = null;
  }
}

/*
 * Connects HomeRobOrderFragment's annotated fields to the views found under the given source view,
 * and routes clicks on the authentication button to onBindClick. The constructor does all lookups
 * and wiring; unbind later nulls those fields and removes the listener. unbind may run only once
 * per instance.
 */
package com.sx.rider.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbera.framework.ui.widgets.MultiStateView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sx.rider.R;
import com.sx.rider.ui.widget.NormalTextView;

public class HomeRobOrderFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as already cleared.
   */
  private HomeRobOrderFragment target;

  /**
   * Held only so that unbind can detach the click listener set on this view.
   */
  private View tvAuthenticationButtonView;

  public HomeRobOrderFragment_ViewBinding(final HomeRobOrderFragment target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws if the id is missing or the view has another type. The
    // quoted text names the field in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.multiStateView = Utils.findRequiredViewAsType(source, R.id.multiStateView, "field 'multiStateView'", MultiStateView.class);
    target.ivAuthentication = Utils.findRequiredViewAsType(source, R.id.iv_authentication, "field 'ivAuthentication'", ImageView.class);
    target.tvAuthenticationContent = Utils.findRequiredViewAsType(source, R.id.tv_authentication_content, "field 'tvAuthenticationContent'", NormalTextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_authentication_button, "field 'tvAuthenticationButton' and method 'onBindClick'");
    target.tvAuthenticationButton = Utils.castView(view, R.id.tv_authentication_button, "field 'tvAuthenticationButton'", TextView.class);
    tvAuthenticationButtonView = view;
    // DebouncingOnClickListener drops a click that comes right after another, so a fast double tap
    // opens the authentication screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBindClick(clickedView);
      }
    });
    target.llAuthentication = Utils.findRequiredViewAsType(source, R.id.ll_authentication, "field 'llAuthentication'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    HomeRobOrderFragment target = this.target;
    // A second unbind call fails here instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.multiStateView = null;
    target.ivAuthentication = null;
    target.tvAuthenticationContent = null;
    target.tvAuthenticationButton = null;
    target.llAuthentication = null;

    // Removing the listener drops the reference to target held by the anonymous listener above.
    tvAuthenticationButtonView.setOnClickListener(null);
    tvAuthenticationButtonView = null;
  }
}

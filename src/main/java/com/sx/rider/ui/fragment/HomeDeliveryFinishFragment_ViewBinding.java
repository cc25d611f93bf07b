/*
 * Binds HomeDeliveryFinishFragment's three view fields by id from the given root view and clears
 * them again on unbind. The constructor must run before the fragment uses these fields.
 * findRequiredViewAsType is passed a field description to use in its error when a view is missing
 * or has the wrong type.
 */
package com.sx.rider.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorbera.framework.ui.widgets.MultiStateView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sx.rider.R;

public class HomeDeliveryFinishFragment_ViewBinding implements Unbinder {
    private HomeDeliveryFinishFragment target;

    public HomeDeliveryFinishFragment_ViewBinding(HomeDeliveryFinishFragment target, View source) {
        this.target = target;

        target.multiStateView = Utils.findRequiredViewAsType(source, R.id.multiStateView, "field 'multiStateView'", MultiStateView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        HomeDeliveryFinishFragment target = this.target;
        // unbind works once: a second call throws because target has already been set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.multiStateView = null;
        target.recyclerView = null;
        target.refreshLayout = null;
    }
}

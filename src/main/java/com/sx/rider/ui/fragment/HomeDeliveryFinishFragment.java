/*
 * Shows a paged, pull-to-refresh list of orders fetched from ApiHome.getList with status 4, and
 * opens HomeDeliveryFinishDetailActivity with the tapped row's orderId. Loading starts when the
 * fragment first becomes visible, on pull to refresh, or on a FragmentListRefreshEvent. Each of
 * these resets page to 1 and re-enables load-more before calling update. update fills the shared
 * list that the adapter reads, clearing it for first-page responses and appending for later ones.
 * A FragmentChangeEvent sets isCurrentPage, which only decides whether the loading dialog appears.
 */
package com.sx.rider.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ui.BaseLazyFragment;
import com.lorbera.framework.ui.widgets.MultiStateView;
import com.lorbera.framework.utils.ArrayUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.sx.rider.R;
import com.sx.rider.activity.HomeDeliveryFinishDetailActivity;
import com.sx.rider.api.ApiHome;
import com.sx.rider.events.FragmentChangeEvent;
import com.sx.rider.events.FragmentListRefreshEvent;
import com.sx.rider.events.LocationListRefreshEvent;
import com.sx.rider.model.ListModel;
import com.sx.rider.model.OrderListModel;
import com.sx.rider.ui.adapter.HomeDeliveryFinishAdapter;
import com.sx.rider.utils.UserPreferences;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeDeliveryFinishFragment extends BaseLazyFragment {

    @BindView(R.id.multiStateView)
    MultiStateView multiStateView;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * The adapter is built on this same instance, so every change here must be followed by
     * notifyDataSetChanged to keep the rows in step.
     */
    private List<ListModel> list = new ArrayList<>();
    private HomeDeliveryFinishAdapter adapter;
    /**
     * Next page to request, starting at 1; update advances it only after a successful response
     * that reports more pages.
     */
    private int page = 1;
    private boolean isCurrentPage;

    @Override
    protected void initViewsAndEvents() {
        initView();
        initListener();
    }

    private void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter = new HomeDeliveryFinishAdapter(list));
        // The null check keeps a layout without an emptyMsg view from crashing.
        TextView emptyMsg = multiStateView.getView(MultiStateView.VIEW_STATE_EMPTY).findViewById(R.id.emptyMsg);
        if (emptyMsg != null) {
            emptyMsg.setText(getString(R.string.empty_msg));
        }
    }

    private void initListener() {
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                //跳转
                if (ArrayUtil.isEmpty(list)) {
                    return;
                }
                // The position indexes list directly because the adapter was built on this list.
                startActivity(new Intent(mContext, HomeDeliveryFinishDetailActivity.class).putExtra("orderId", list.get(position).getOrderId()));
            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                update();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clearing the no-more-data flag and re-enabling load-more undoes what an earlier
                // last-page, empty or failed first-page response set.
                refreshLayout.setNoMoreData(false);
                refreshLayout.setEnableLoadMore(true);
                page = 1;
                update();
            }
        });
    }

    private void update() {
        // Users whose status is neither 1 nor 2 get the empty state and no request; both the
        // refresh and load-more animations are finished so neither keeps spinning.
        if (UserPreferences.getUserInfo().getStatus() != 1 && UserPreferences.getUserInfo().getStatus() != 2) {
            multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            return;
        }
        // The loading dialog appears only for a first-page load while isCurrentPage is true.
        if (page == 1 && isCurrentPage) {
            mDialog.showLoadingDialog();
        }
        // Requests page "page" of status 4; "page" is the next page to fetch, not the last one
        // shown.
        ApiHome.getList(mContext, page, 4, new ApiBase.ResponseMoldel<OrderListModel>() {
            @Override
            public void onFailure(String code, String msg) {
                mDialog.closeDialog();
                // Only a failed first page empties the list and disables load-more; a failed later
                // page keeps the rows already shown and leaves page unchanged, so the next
                // load-more retries the same page.
                if (page == 1) {
                    list.clear();
                    adapter.notifyDataSetChanged();
                    multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                    refreshLayout.setEnableLoadMore(false);
                }
                mToast.showMessage(msg);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onSuccess(OrderListModel data) {
                mDialog.closeDialog();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // remember whether this response is for the first page before advancing
                boolean firstPage = page == 1;
                // Example: with page 2 and data.getPages() 3, page becomes 3 and loading can
                // continue; at page 3 of 3, no-more-data is set instead.
                if (data != null && page < data.getPages()) {
                    page++;
                } else {
                    refreshLayout.setNoMoreData(true);
                }
                if (firstPage) {
                    list.clear();
                    adapter.notifyDataSetChanged();
                }
                // A null or empty list on a later page only marks no more data; on the first page
                // it shows the empty state and disables load-more.
                if (data == null || ArrayUtil.isEmpty(data.getList())) {
                    if (!firstPage) {
                        refreshLayout.setNoMoreData(true);
                    } else {
                        multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                        refreshLayout.setEnableLoadMore(false);
                    }
                    adapter.notifyDataSetChanged();
                    return;
                }
                // The content state is set before appending, so a first page with rows replaces
                // any empty state left by an earlier load.
                multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                list.addAll(data.getList());
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LocationListRefreshEvent event) {
        // Only redraws the rows from the current list, without fetching again.
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FragmentListRefreshEvent event) {
        page = 1;
        refreshLayout.setNoMoreData(false);
        refreshLayout.setEnableLoadMore(true);
        update();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_home_delivery_finish;
    }

    @Override
    protected void onFirstUserVisible() {
        page = 1;
        refreshLayout.setNoMoreData(false);
        refreshLayout.setEnableLoadMore(true);
        update();
    }

    /**
     * Later visibility changes do not reload; data loads only on the first visible moment, on pull
     * to refresh, or on a refresh event.
     */
    @Override
    protected void onUserVisible() {
    }

    @Override
    protected void onUserInvisible() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FragmentChangeEvent event) {
        // isCurrentPage is true only when the current item is 3.
        isCurrentPage = event.getCurrentItem() == 3;
    }
}

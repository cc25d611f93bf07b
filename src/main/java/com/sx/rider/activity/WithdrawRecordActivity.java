/*
 * Shows the rider's withdrawal history as a paged list with pull-to-refresh and load-more. Every
 * load goes through update(), which requests the page held in page, appends the reply to list and
 * advances page only while the server reports more pages. A refresh resets page to 1 and turns
 * load-more back on before calling update(). The MultiStateView shows the list, or the empty view
 * when the first page brings no rows or fails.
 */
package com.sx.rider.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.ui.widgets.MultiStateView;
import com.lorbera.framework.ui.widgets.SpaceItemDecoration;
import com.lorbera.framework.utils.ArrayUtil;
import com.lorbera.framework.utils.DensityUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.sx.rider.R;
import com.sx.rider.api.ApiMine;
import com.sx.rider.model.PageBean;
import com.sx.rider.model.withdrawRecordModel;
import com.sx.rider.ui.adapter.WithdrawRecordAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现记录，分页方式与 EarningsDetailActivity 相同
 */
public class WithdrawRecordActivity extends BaseActivity {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.multiStateView)
    MultiStateView multiStateView;

    private WithdrawRecordAdapter adapter;
    /**
     * Rows shown by the adapter; update() changes this list in place and calls
     * notifyDataSetChanged after each change.
     */
    private List<withdrawRecordModel> list = new ArrayList<>();
    /**
     * Number of the next page to request, starting at 1; only onSuccess advances it, and only
     * onRefresh sets it back to 1.
     */
    private int page = 1;

    @Override
    protected void initViewsAndEvents() {
        initTitleBar(getString(R.string.mine_withdraw_record), true);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter = new WithdrawRecordAdapter(list));
        // The 16dp gap between rows is converted to pixels for the current screen density.
        recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtil.dip2px(mContext, 16)));

        // Replaces the empty view's default text; the null check leaves the default alone if that
        // view has no emptyMsg child.
        TextView tvMsg = multiStateView.getView(MultiStateView.VIEW_STATE_EMPTY).findViewById(R.id.emptyMsg);
        if (tvMsg != null) {
            tvMsg.setText(getString(R.string.empty_msg));
        }

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                update();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A last page or an empty first page turns off load-more, so both flags are
                // restored here, before the reload, or the refreshed list could never page
                // further.
                page = 1;
                refreshlayout.setNoMoreData(false);
                refreshlayout.setEnableLoadMore(true);
                update();
            }
        });
        // First load, with page still 1.
        update();
    }

    private void update() {
        // A page-1 load shows the blocking dialog and drops the old rows at once; a load-more
        // keeps the rows and uses only the list footer.
        if (page == 1) {
            mDialog.showLoadingDialog();
            list.clear();
            adapter.notifyDataSetChanged();
        }
        ApiMine.withdrawRecord(mContext, page, new ApiBase.ResponseMoldel<PageBean<withdrawRecordModel>>() {
            @Override
            public void onSuccess(PageBean<withdrawRecordModel> data) {
                mDialog.closeDialog();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // With pages = 3: the reply to page 1 sets page to 2, page 2 sets it to 3, and
                // page 3 is not below 3, so no-more-data is set and page stays 3. A null reply
                // also ends paging.
                if (data != null && page < data.getPages()) {
                    page++;
                } else {
                    refreshLayout.setNoMoreData(true);
                }
                // page is still 1 here only when page 1 was requested and no further page was
                // reported, so the rows are cleared once more before the reply is appended.
                if (page == 1) {
                    list.clear();
                    adapter.notifyDataSetChanged();
                }
                if (data != null && !ArrayUtil.isEmpty(data.getList())) {
                    multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                    list.addAll(data.getList());
                    adapter.notifyDataSetChanged();
                } else {
                    // An empty reply after the first page only ends load-more; on the first page
                    // it shows the empty view and keeps load-more off until the next refresh.
                    if (page != 1) {
                        refreshLayout.setNoMoreData(true);
                    } else {
                        multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                        refreshLayout.setEnableLoadMore(false);
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                mDialog.closeDialog();
                // page is left unchanged, so the next load-more asks for the same page again; a
                // failed first page shows the empty view instead of the list.
                if (page == 1) {
                    multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                    refreshLayout.setEnableLoadMore(false);
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                adapter.notifyDataSetChanged();
                mToast.showMessage(msg);
            }
        });
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_withdraw_record;
    }
}

/*
 * Shows the user's income records as a paged list with pull-to-refresh and load-more. The page
 * field holds the next page to request: refresh resets it to 1, and update clears the list for
 * page 1 and appends each reply. A reply that has more pages moves page forward; otherwise
 * load-more is marked as finished. An empty first page, or a failed first request, shows the empty
 * state and turns load-more off.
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
import com.sx.rider.model.incomePageModel;
import com.sx.rider.ui.adapter.EarningsDetailAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 收益明细
 */
public class EarningsDetailActivity extends BaseActivity {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.multiStateView)
    MultiStateView multiStateView;

    private EarningsDetailAdapter adapter;
    /**
     * Backing list of the adapter. It is changed in place and then followed by
     * notifyDataSetChanged, so the adapter keeps the same instance.
     */
    private List<incomePageModel> list = new ArrayList<>();
    /**
     * Next page to request, starting at 1.
     */
    private int page = 1;

    @Override
    protected void initViewsAndEvents() {
        initTitleBar(getString(R.string.earning_detail), true);
        initView();
        initListener();
        update();
    }

    private void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter = new EarningsDetailAdapter(list));
        // Puts a 16 dp gap, converted to pixels, between items.
        recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtil.dip2px(mContext, 16)));

        // The empty-state view may have no emptyMsg TextView, which is why the result is checked
        // for null.
        TextView tvMsg = multiStateView.getView(MultiStateView.VIEW_STATE_EMPTY).findViewById(R.id.emptyMsg);
        if (tvMsg != null) {
            tvMsg.setText(getString(R.string.empty_msg));
        }
    }

    private void initListener() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                update();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resets paging and turns load-more back on, since an earlier last or empty page
                // may have turned it off.
                page = 1;
                refreshlayout.setNoMoreData(false);
                refreshlayout.setEnableLoadMore(true);
                update();
            }
        });
    }

    private void update() {
        // Only the first page shows the loading dialog and clears the old rows; later pages
        // append.
        if (page == 1) {
            mDialog.showLoadingDialog();
            list.clear();
            adapter.notifyDataSetChanged();
        }
        ApiMine.incomePage(mContext, page, new ApiBase.ResponseMoldel<PageBean<incomePageModel>>() {
            @Override
            public void onSuccess(PageBean<incomePageModel> data) {
                mDialog.closeDialog();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // page moves forward before the rows are added. For example, page 1 of 3 moves
                // page to 2, so the page-1 clear below is skipped and the rows are appended; on
                // page 3 of 3, page stays 3 and load-more ends.
                if (data != null && page < data.getPages()) {
                    page++;
                } else {
                    refreshLayout.setNoMoreData(true);
                }
                // True only when page stayed at 1, that is, when the reply had at most one page.
                if (page == 1) {
                    list.clear();
                    adapter.notifyDataSetChanged();
                }
                if (data != null && !ArrayUtil.isEmpty(data.getList())) {
                    multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                    list.addAll(data.getList());
                    adapter.notifyDataSetChanged();
                } else {
                    // With no rows and page past 1, only load-more is closed; with page still 1
                    // the whole list is empty, so the empty view shows and load-more is turned
                    // off.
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
                // A failed first page shows the empty view. A failed later page keeps the rows
                // already shown and leaves page unchanged, so the next load-more asks for the same
                // page.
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
        return R.layout.activity_earnings_detail;
    }
}

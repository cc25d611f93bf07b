/*
 * Shows a paged list of orders the rider can grab, fetched from ApiHome.getList with
 * pull-to-refresh and load-more into the shared list that backs the adapter. Tapping a row opens
 * its detail. The navigation buttons open MapSelectDialog on the drop-off or pickup address, and
 * any other child click grabs the order through ApiHome.allocation. When the stored user's status
 * is 3, 4 or 5, an authentication panel is shown instead, and list loading waits until
 * authLayoutState hides that panel. EventBus events from other screens trigger reloads, redraws,
 * user-info checks and updates to the visible-page flag.
 */
package com.sx.rider.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ui.BaseLazyFragment;
import com.lorbera.framework.ui.widgets.MultiStateView;
import com.lorbera.framework.utils.ArrayUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.sx.rider.R;
import com.sx.rider.activity.HomeRobOrderDetailActivity;
import com.sx.rider.activity.RealNameAuthentication;
import com.sx.rider.api.ApiHome;
import com.sx.rider.api.ApiMine;
import com.sx.rider.events.ChangeViewpagerEvent;
import com.sx.rider.events.FragmentChangeEvent;
import com.sx.rider.events.FragmentListRefreshEvent;
import com.sx.rider.events.FragmentTitleNumberRefreshEvent;
import com.sx.rider.events.LocationListRefreshEvent;
import com.sx.rider.events.UpdateUserInfoEvent;
import com.sx.rider.model.ListModel;
import com.sx.rider.model.OrderListModel;
import com.sx.rider.model.UserModel;
import com.sx.rider.ui.adapter.HomeRobOrderAdapter;
import com.sx.rider.ui.widget.MapSelectDialog;
import com.sx.rider.ui.widget.NormalTextView;
import com.sx.rider.utils.UserPreferences;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeRobOrderFragment extends BaseLazyFragment {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.multiStateView)
    MultiStateView multiStateView;
    @BindView(R.id.iv_authentication)
    ImageView ivAuthentication;
    @BindView(R.id.tv_authentication_content)
    NormalTextView tvAuthenticationContent;
    @BindView(R.id.tv_authentication_button)
    TextView tvAuthenticationButton;
    @BindView(R.id.ll_authentication)
    LinearLayout llAuthentication;

    /**
     * The adapter's backing list, changed in place by clear and addAll, so the adapter must be
     * notified after each change.
     */
    private List<ListModel> list = new ArrayList<>();
    private HomeRobOrderAdapter adapter;
    /**
     * The next page number to request. It is reset to 1 for a fresh load and advanced in onSuccess
     * only while pages remain.
     */
    private int page = 1;
    /**
     * Set only by FragmentChangeEvent, and read only to decide whether a first-page load shows the
     * loading dialog.
     */
    private boolean isCurrentPage = true;

    @Override
    protected void initViewsAndEvents() {
        initView();
        initListener();
    }

    private void initView() {



        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        // The adapter receives the same list object, so later changes to list reach it without
        // passing a new list.
        recyclerView.setAdapter(adapter = new HomeRobOrderAdapter(list));

        TextView emptyView = multiStateView.getView(MultiStateView.VIEW_STATE_EMPTY).findViewById(R.id.emptyMsg);
        if (emptyView != null) {
            emptyView.setText(getString(R.string.empty_msg));
        }

        // This runs before any load, so that onFirstUserVisible can tell from the panel's
        // visibility whether to fetch orders.
        authLayoutState();
    }

    private void initListener() {
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Guards against a click arriving after a failed first-page load has cleared the
                // list.
                if (ArrayUtil.isEmpty(list)) {
                    return;
                }
                startActivity(new Intent(mContext, HomeRobOrderDetailActivity.class)
                        .putExtra("orderId", list.get(position).getOrderId()));
            }
        });
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The distinction is made by view id: give_navigation uses toAddr, take_navigation
                // uses fromAddr, and every other child click counts as a grab.
                if (view.getId() == R.id.give_navigation) {
                    MobclickAgent.onEvent(mContext,"toNav");
                    new MapSelectDialog(mContext, list.get(position).getToAddr().getLat(), list.get(position).getToAddr().getLng(), list.get(position).getToAddr().getAddr());
                } else if (view.getId() == R.id.take_navigation) {
                    MobclickAgent.onEvent(mContext,"fromNav");
                    new MapSelectDialog(mContext, list.get(position).getFromAddr().getLat(), list.get(position).getFromAddr().getLng(), list.get(position).getFromAddr().getAddr());
                } else {
                    MobclickAgent.onEvent(mContext,"grab");
                    // A grab is keyed by deliveryBillId, while the detail screen receives orderId.
                    getAllocation(list.get(position).getDeliveryBillId());
                }
            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more requests the current page, which the last successful load has already
                // advanced.
                update();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh resets the no-more and load-more flags before page 1 is requested,
                // because a previous last page or empty result may have turned them off.
                EventBus.getDefault().post(new FragmentTitleNumberRefreshEvent());
                refreshLayout.setNoMoreData(false);
                refreshLayout.setEnableLoadMore(true);
                page = 1;
                update();
            }
        });

    }

    private void update() {
        // The dialog only appears for a first-page load while this fragment is pager item 0.
        // Paging and background reloads load silently.
        if (page == 1 && isCurrentPage) {
            mDialog.showLoadingDialog();
        }
        ApiHome.getList(mContext, page, 1, new ApiBase.ResponseMoldel<OrderListModel>() {
            @Override
            public void onFailure(String code, String message) {
                mDialog.closeDialog();
                // A failed later page keeps the shown rows and leaves page unchanged, so the next
                // load-more retries the same page.
                if (page == 1) {
                    list.clear();
                    adapter.notifyDataSetChanged();
                    multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                    refreshLayout.setEnableLoadMore(false);
                }
                mToast.showMessage(message);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onSuccess(OrderListModel model) {
                mDialog.closeDialog();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // clear before the page counter moves on, or a refresh of a multi-page list
                // appends page 1 to the rows already shown
                if (page == 1){
                    list.clear();
                    adapter.notifyDataSetChanged();
                }
                // For example, with getPages() = 3, a successful page 1 sets page to 2. A
                // successful page 3 leaves page at 3 and marks no more data.
                if (model != null && page < model.getPages()) {
                    page++;
                } else {
                    refreshLayout.setNoMoreData(true);
                }


                // A null model counts as empty. An empty page after the first only ends paging; an
                // empty first page shows the empty state and disables load-more.
                if (model == null || ArrayUtil.isEmpty(model.getList())) {
                    if (page != 1) {
                        refreshLayout.setNoMoreData(true);
                    } else {
                        multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                        refreshLayout.setEnableLoadMore(false);
                    }
                    adapter.notifyDataSetChanged();

                } else {
                    // A non-empty page switches back from the empty state and appends after the
                    // rows of earlier pages.
                    multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);

                    list.addAll(model.getList());
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }


    /**
     * 抢单
     */
    private void getAllocation(long deliveryBillId) {
        // Failure only closes the dialog and shows the message. Success moves the pager to item 1
        // and posts FragmentListRefreshEvent, which this fragment also handles to reload its own
        // list.
        mDialog.showLoadingDialog();
        ApiHome.allocation(mContext, deliveryBillId, new ApiBase.ResponseMoldel<String>() {
            @Override
            public void onFailure(String code, String message) {
                mDialog.closeDialog();
                mToast.showMessage(message);
            }

            @Override
            public void onSuccess(String model) {
                mDialog.closeDialog();
                mToast.showMessage("抢单成功");
                EventBus.getDefault().post(new ChangeViewpagerEvent(1));
                EventBus.getDefault().post(new FragmentListRefreshEvent());


            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LocationListRefreshEvent event) {
        // Only a redraw; the rows redraw their distances from the stored location.
        adapter.notifyDataSetChanged();
    }


    /**
     * With the panel hidden, the list reloads from page 1. With it shown, the user is re-fetched,
     * and authLayoutState starts the load itself if the panel gets hidden.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FragmentListRefreshEvent event) {
        if (llAuthentication.getVisibility() != View.VISIBLE) {
            page = 1;
            refreshLayout.setNoMoreData(false);
            refreshLayout.setEnableLoadMore(true);
            update();
        }else {
            getMineInfo();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FragmentChangeEvent event) {
        // isCurrentPage is true when the current pager item is 0. update() uses it to decide
        // whether to show the dialog.
        isCurrentPage = event.getCurrentItem() == 0;
    }

    /**
     * The event only matters while the panel is shown. isUpdate() chooses between a server fetch
     * and re-reading the stored user.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpdateUserInfoEvent event) {
        if (llAuthentication.getVisibility() == View.VISIBLE){
            if (event.isUpdate()) {
                getMineInfo();
            } else {
                authLayoutState();
            }
        }
    }

    /**
     * The first load is skipped while the panel is shown. It is then left to authLayoutState, once
     * the status no longer calls for the panel.
     */
    @Override
    protected void onFirstUserVisible() {
        if (llAuthentication.getVisibility() != View.VISIBLE) {
            page = 1;
            refreshLayout.setNoMoreData(false);
            refreshLayout.setEnableLoadMore(true);
            update();
        }

    }

    @Override
    protected void onUserVisible() {
        // Each later return to view re-checks the status from the server, but only while the panel
        // still blocks the list.
        if (llAuthentication.getVisibility() == View.VISIBLE) {
            getMineInfo();
        }
    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_home_rob_order;
    }

    @OnClick({R.id.tv_authentication_button})
    public void onBindClick(View view) {
        switch (view.getId()) {
            case R.id.tv_authentication_button:
                // The same screen is opened for statuses 3, 4 and 5; only the button label set in
                // authLayoutState differs.
                startActivity(new Intent(mContext, RealNameAuthentication.class));
                break;

            default:
                break;
        }
    }


    /**
     * The fetched user is stored before authLayoutState runs, because that method reads only the
     * stored user. A failure leaves the panel as it was.
     */
    private void getMineInfo() {
        ApiMine.mineInfo(mContext, new ApiBase.ResponseMoldel<UserModel>() {
            @Override
            public void onFailure(String code, String message) {
                mToast.showMessage(message);
            }

            @Override
            public void onSuccess(UserModel model) {
                UserPreferences.setUserInfo(model);
                authLayoutState();
            }
        });
    }

    private void authLayoutState() {
        // With no stored user nothing changes, so the panel keeps its layout visibility and the
        // list does not load.
        if (UserPreferences.getUserInfo() != null) {

            switch (UserPreferences.getUserInfo().getStatus()) {
                case 3:
                    llAuthentication.setVisibility(View.VISIBLE);
                    ivAuthentication.setImageResource(R.drawable.not_authentication);
                    tvAuthenticationContent.setText(getString(R.string.immediately_auth_content));
                    tvAuthenticationButton.setText(getString(R.string.immediately_auth));
                    break;
                case 4:
                    llAuthentication.setVisibility(View.VISIBLE);
                    ivAuthentication.setImageResource(R.drawable.authenticating);
                    tvAuthenticationContent.setText(getString(R.string.commit_auth_content));
                    tvAuthenticationButton.setText(getString(R.string.anew_auth));
                    break;
                case 5:
                    llAuthentication.setVisibility(View.VISIBLE);
                    ivAuthentication.setImageResource(R.drawable.fail_authentication);
                    tvAuthenticationContent.setAdaptiveText(getString(R.string.commit_fail_authentication_prefix) + UserPreferences.getUserInfo().getRejectReason() + getString(R.string.commit_fail_authentication));
                    tvAuthenticationButton.setText(getString(R.string.anew_auth));
                    break;
                default:
                    // Loading happens only when the panel goes from shown to hidden. When it was
                    // already hidden, the first load is left to onFirstUserVisible, so the list is
                    // not fetched twice.
                    if (llAuthentication.getVisibility() == View.VISIBLE) {
                        EventBus.getDefault().post(new FragmentTitleNumberRefreshEvent());
                        page = 1;
                        refreshLayout.setNoMoreData(false);
                        refreshLayout.setEnableLoadMore(true);
                        update();
                    }
                    llAuthentication.setVisibility(View.GONE);
                    break;
            }
        }

    }
}
